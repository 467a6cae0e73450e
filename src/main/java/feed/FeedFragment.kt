package feed

import androidx.fragment.app.Fragment

/** The event's feed tab. Its content is not part of this build yet. */
class FeedFragment : Fragment()
