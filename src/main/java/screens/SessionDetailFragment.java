package screens;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.ViewModelProvider;

import app.attendee.AttendeeListAdapter;
import app.support.ScrollCallbackDispatcher;

import com.torritra.models.chat.Attendees;
import com.torritra.models.people.PeoplePage;
import com.torritra.viewmodels.people.PeopleViewModel;

import java.util.ArrayList;

/**
 * A session's attendees, a page at a time as the list is scrolled to its end (ScrollCallbackDispatcher kind 26);
 * a row's chat action opens a chat with the attendee.
 */
public class SessionDetailFragment extends PagedListScreen implements AttendeeListAdapter.OnAttendeeActionListener {
    private final ArrayList<Attendees> attendees = new ArrayList<>();
    private PeopleViewModel viewModel;

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getBinding().list.setAdapter(new AttendeeListAdapter(attendees, requireActivity(), requireContext(), SessionDetailFragment.class.getSimpleName(), this, false));
        ((NestedScrollView) view).setOnScrollChangeListener(new ScrollCallbackDispatcher(this));
        viewModel = new ViewModelProvider(this).get(PeopleViewModel.class);
        viewModel.page.observe(getViewLifecycleOwner(), answer -> pageArrived(answer, attendees, PeoplePage::getAttendees));
        viewModel.load("ATTENDEES", "ASC", "", requireArguments().getString("sessionId"));
    }

    @Override
    public void loadNextPage() {
        viewModel.load("ATTENDEES", "ASC", pageToken, requireArguments().getString("sessionId"));
    }

    /** A session's attendee rows have no bookmark. */
    @Override
    public void onAttendeeAction(boolean isConnected, @NonNull String status, int clickedPosition) {
    }
}
