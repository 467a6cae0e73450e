package adapters

import androidx.fragment.app.Fragment

/** The event's speakers as a screen. Its content is not part of this build yet. */
class SpeakerViewFragment : Fragment()
