package engage

import androidx.fragment.app.Fragment

/** The event's contests tab. Its content is not part of this build yet. */
class EngageFragment : Fragment()
