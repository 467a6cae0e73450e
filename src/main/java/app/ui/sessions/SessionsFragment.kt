package app.ui.sessions

import androidx.fragment.app.Fragment

/** The event's sessions. Its content is not part of this build yet. */
class SessionsFragment : Fragment()
