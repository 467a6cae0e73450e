/*
 * Lists attendees in pages and lets each row bookmark or unbookmark its attendee. onViewCreated
 * wires the adapter, the scroll listener and the PeopleViewModel observer, then asks for the first
 * page. loadNextPage asks for the page after the stored pageToken, and each answer flows back
 * through the same observer into pageArrived, which appends rows and stores the next token.
 */
package screens;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.ViewModelProvider;

import app.attendee.AttendeeListAdapter;
import app.support.ScrollCallbackDispatcher;

import com.torritra.bdc2023.R;
import com.torritra.models.chat.Attendees;
import com.torritra.models.common.Payload;
import com.torritra.models.common.Request;
import com.torritra.models.dorteRex.ExhibitorListRequest;
import com.torritra.models.people.PeoplePage;
import com.torritra.viewmodels.exhibitor.ExhibitorAddBookMarkViewModel;
import com.torritra.viewmodels.exhibitor.ExhibitorRemoveBookMarkViewModel;
import com.torritra.viewmodels.people.PeopleViewModel;

import java.util.ArrayList;

import auth.TokenProvider;

/** The event's attendees (argument "sortOrder"), a page at a time as the list is scrolled to its end. */
public class DelegateListFragment extends PagedListScreen implements AttendeeListAdapter.OnAttendeeActionListener {
    /**
     * pageArrived appends each page here before notifying the adapter, and onAttendeeAction reads
     * rows from it by position.
     */
    private final ArrayList<Attendees> attendees = new ArrayList<>();
    private PeopleViewModel viewModel;

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter is set before the observer is added because pageArrived calls getAdapter()
        // on the list; the cast that follows needs the root view to be a NestedScrollView.
        getBinding().list.setAdapter(new AttendeeListAdapter(attendees, requireActivity(), requireContext(), DelegateListFragment.class.getSimpleName(), this, false));
        ((NestedScrollView) view).setOnScrollChangeListener(new ScrollCallbackDispatcher(this));
        viewModel = new ViewModelProvider(this).get(PeopleViewModel.class);
        // The observer is tied to the view's lifecycle, so answers stop reaching a destroyed view.
        viewModel.page.observe(getViewLifecycleOwner(), answer -> pageArrived(answer, attendees, PeoplePage::getAttendees));
        // The sort order falls back to ASC when the argument is missing.
        viewModel.load("ATTENDEES", requireArguments().getString("sortOrder", "ASC"), "");
    }

    @Override
    public void loadNextPage() {
        // This does not call super; isLoading and the loader are reset by pageArrived when the
        // answer arrives.
        viewModel.load("ATTENDEES", requireArguments().getString("sortOrder", "ASC"), pageToken);
    }

    /** A row's bookmark: the attendee is bookmarked (or no longer) at the backend. */
    @Override
    public void onAttendeeAction(boolean isConnected, @NonNull String status, int clickedPosition) {
        // clickedPosition must be within the attendees list, or get throws.
        Attendees attendee = attendees.get(clickedPosition);
        ExhibitorListRequest bookmark = new ExhibitorListRequest();
        bookmark.setModuleId(attendee.get_id());
        bookmark.setModuleType(getString(R.string.ATTENDEE_CAPS));
        Request request = new Request(new Payload(bookmark));
        String token = TokenProvider.getToken(requireContext());
        // Both view models come from this fragment's provider, so repeated clicks reuse the same
        // instances.
        if (isConnected) new ViewModelProvider(this).get(ExhibitorAddBookMarkViewModel.class).sendRequest(token, request);
        else new ViewModelProvider(this).get(ExhibitorRemoveBookMarkViewModel.class).sendRequest(token, request);
    }
}
