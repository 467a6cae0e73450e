/*
 * Lists speakers in pages. onViewCreated sets the adapter and scroll listener, observes
 * PeopleViewModel and asks for the first page; loadNextPage asks again with the stored pageToken,
 * and pageArrived appends each answer's speakers.
 */
package screens;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.ViewModelProvider;

import adapters.PeopleListAdapter;
import app.support.ScrollCallbackDispatcher;

import com.torritra.models.people.PeoplePage;
import com.torritra.models.session.AgendaInfo;
import com.torritra.models.session.SpeakersItem;
import com.torritra.viewmodels.people.PeopleViewModel;

import java.util.ArrayList;

/** The event's speakers (argument "sortOrder"), a page at a time as the list is scrolled to its end. */
public class PagedListFragment extends PagedListScreen {
    /**
     * pageArrived appends each page's speakers here before notifying the list's adapter.
     */
    private final ArrayList<SpeakersItem> speakers = new ArrayList<>();
    private PeopleViewModel viewModel;

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter is set before observing because pageArrived notifies this adapter.
        getBinding().list.setAdapter(new PeopleListAdapter(requireActivity(), "PeopleFragment", speakers, new ArrayList<>(), new ArrayList<>(), 0, new AgendaInfo()));
        ((NestedScrollView) view).setOnScrollChangeListener(new ScrollCallbackDispatcher(this));
        viewModel = new ViewModelProvider(this).get(PeopleViewModel.class);
        // The observer is bound to the view lifecycle, and pageArrived picks the speakers out of
        // each PeoplePage.
        viewModel.page.observe(getViewLifecycleOwner(), answer -> pageArrived(answer, speakers, PeoplePage::getSpeakers));
        viewModel.load("SPEAKERS", requireArguments().getString("sortOrder", "ASC"), "");
    }

    @Override
    public void loadNextPage() {
        // There is no super call, so isLoading and the loader stay as they are until pageArrived
        // resets them.
        viewModel.load("SPEAKERS", requireArguments().getString("sortOrder", "ASC"), pageToken);
    }
}
