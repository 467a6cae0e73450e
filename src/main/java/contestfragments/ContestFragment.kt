package contestfragments

import androidx.fragment.app.Fragment

/** The contests of the event by status. Its content is not part of this build yet. */
class ContestFragment : Fragment()
