package app.ui.sessions

import androidx.fragment.app.Fragment

/** The filters of the session list. Its content is not part of this build yet. */
class SessionFilterFragment : Fragment()
