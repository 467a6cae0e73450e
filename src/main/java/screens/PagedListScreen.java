package screens;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.torritra.bdc2023.R;

import databinding.LayoutPagedListBinding;

/**
 * Base of the app's paged list screens: the paging state that NameAppender's scroll kinds read.
 * The speaker and attendee lists fill theirs; the other screens' content is not part of this build yet.
 */
public abstract class PagedListScreen extends Fragment {
    public boolean isLastPage;
    public String pageToken = "";
    public boolean isLoading;
    public boolean hasMorePages = true;
    public int pageNumber = 1;
    public int currentPage = 1;
    public int visibleItemCount;
    public int totalItemCount;
    public LinearLayoutManager layoutManager;
    private LayoutPagedListBinding binding;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = new LayoutPagedListBinding(inflater.inflate(R.layout.layout_paged_list, container, false));
        layoutManager = new LinearLayoutManager(requireContext());
        binding.list.setLayoutManager(layoutManager);
        return binding.getRoot();
    }

    public LayoutPagedListBinding getBinding() {
        return binding;
    }

    /** The next page is due (the screen's scroll listener asks for it): loading ends and the loader hides. */
    public void loadNextPage() {
        isLoading = false;
        binding.loaderView.setVisibility(View.GONE);
    }

    /** A page arrived: nextPageToken is the following page's, "" after the last one. */
    protected void pageLoaded(String nextPageToken) {
        pageToken = nextPageToken == null ? "" : nextPageToken;
        isLastPage = pageToken.isEmpty();
        isLoading = false;
        binding.loaderView.setVisibility(View.GONE);
    }
}
