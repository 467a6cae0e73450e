package booth

import androidx.fragment.app.Fragment

/** The event's virtual booths tab. Its content is not part of this build yet. */
class VirtualBoothFragment : Fragment()
