package screens;

import androidx.fragment.app.Fragment;

/** A session's attendees; its content is not part of this build yet. */
public class SessionAttendeeFragment extends Fragment {
}
