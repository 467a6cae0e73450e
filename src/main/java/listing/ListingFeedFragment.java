package listing;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.ViewModelProvider;

import adapters.FeedAdapter;
import app.common.ui.ScrollTouchListener;
import app.support.ScrollCallbackDispatcher;

import com.torritra.models.feeds.FeedPage;
import com.torritra.models.feeds.FeedsItem;
import com.torritra.viewmodels.feed.FeedViewModel;
import com.torritra.viewmodels.feed.FeedViewModelKt;

import java.util.ArrayList;

import listeners.RecyclerViewInteractionListener;

import screens.PagedListScreen;

/**
 * The event feed's posts, newest first, paged by page number as the list is scrolled (ScrollCallbackDispatcher
 * kind 29): a page with fewer posts than asked for is the last. Each time the feed shows again it
 * starts over from the first page, so a post just written heads it.
 */
public class ListingFeedFragment extends PagedListScreen {
    private final ArrayList<FeedsItem> feeds = new ArrayList<>();
    private FeedViewModel viewModel;

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getBinding().list.setAdapter(new FeedAdapter(feeds, requireActivity()));
        ((NestedScrollView) view).setOnScrollChangeListener(new ScrollCallbackDispatcher(this));
        // the feed's page hears when the posts are being scrolled
        if (getParentFragment() instanceof RecyclerViewInteractionListener) {
            view.setOnTouchListener(new ScrollTouchListener((ViewGroup) view, (RecyclerViewInteractionListener) getParentFragment()));
        }
        viewModel = new ViewModelProvider(this).get(FeedViewModel.class);
        viewModel.feeds.observe(getViewLifecycleOwner(), answer ->
                numberedPageArrived(answer, feeds, FeedPage::getFeeds, FeedViewModelKt.FEEDS_PER_PAGE));
    }

    @Override
    public void onResume() {
        super.onResume();
        pageNumber = 1;
        isLoading = true;
        viewModel.loadFeeds(pageNumber);
    }

    /** The page that the scroll asked for (pageNumber) is due. */
    @Override
    public void loadNextPage() {
        getBinding().loaderView.setVisibility(View.VISIBLE);
        viewModel.loadFeeds(pageNumber);
    }
}
