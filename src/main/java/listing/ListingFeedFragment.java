package listing;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.ViewModelProvider;

import adapters.FeedAdapter;
import app.common.ui.AppUtils;
import app.support.NameAppender;

import com.torritra.bdc2023.R;
import com.torritra.models.feeds.FeedsItem;
import com.torritra.viewmodels.feed.FeedViewModel;
import com.torritra.viewmodels.feed.FeedViewModelKt;

import java.util.ArrayList;
import java.util.List;

import screens.PagedListScreen;

/**
 * The event feed's posts, newest first, paged by page number as the list is scrolled (NameAppender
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
        ((NestedScrollView) view).setOnScrollChangeListener(new NameAppender(this));
        viewModel = new ViewModelProvider(this).get(FeedViewModel.class);
        viewModel.feeds.observe(getViewLifecycleOwner(), answer -> {
            isLoading = false;
            getBinding().loaderView.setVisibility(View.GONE);
            if (answer.getSuccess() == null || answer.getSuccess().getData() == null) {
                AppUtils.INSTANCE.showMessage(requireActivity(), answer.getError() == null ? getString(R.string.SOMETHING_WENT_WRONG) : answer.getError().getMessage(),
                        (ViewGroup) requireActivity().getWindow().getDecorView(), 3000, true, false);
                return;
            }
            List<FeedsItem> page = answer.getSuccess().getData().getFeeds();
            if (pageNumber == 1) {
                feeds.clear();
                getBinding().list.getAdapter().notifyDataSetChanged();
            }
            int from = feeds.size();
            if (page != null) feeds.addAll(page);
            getBinding().list.getAdapter().notifyItemRangeInserted(from, feeds.size() - from);
            hasMorePages = page != null && page.size() == FeedViewModelKt.FEEDS_PER_PAGE;
            getBinding().emptyView.setVisibility(feeds.isEmpty() ? View.VISIBLE : View.GONE);
        });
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
