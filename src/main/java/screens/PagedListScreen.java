package screens;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.common.ui.AppUtils;

import com.torritra.bdc2023.R;
import com.torritra.models.common.CommonResponse;
import com.torritra.models.people.PeoplePage;

import java.util.List;
import java.util.function.Function;

import databinding.LayoutPagedListBinding;

/**
 * Base of the app's paged list screens: the paging state that ScrollCallbackDispatcher's scroll kinds read.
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

    /**
     * Page pageNumber of a list paged by number arrived (rowsOf takes its rows): the first page
     * replaces rows, a page with fewer than perPage rows is the last, and with no rows the empty
     * state shows. A failed page says so and can be asked for again.
     */
    protected <P, T> void numberedPageArrived(CommonResponse<P> answer, List<T> rows, Function<P, List<T>> rowsOf, int perPage) {
        isLoading = false;
        binding.loaderView.setVisibility(View.GONE);
        if (answer.getSuccess() == null || answer.getSuccess().getData() == null) {
            AppUtils.INSTANCE.showMessage(requireActivity(), answer.getError() == null ? getString(R.string.SOMETHING_WENT_WRONG) : answer.getError().getMessage(),
                    (ViewGroup) requireActivity().getWindow().getDecorView(), 3000, true, false);
            return;
        }
        List<T> page = rowsOf.apply(answer.getSuccess().getData());
        if (pageNumber == 1) {
            rows.clear();
            binding.list.getAdapter().notifyDataSetChanged();
        }
        int from = rows.size();
        if (page != null) rows.addAll(page);
        binding.list.getAdapter().notifyItemRangeInserted(from, rows.size() - from);
        hasMorePages = page != null && page.size() == perPage;
        binding.emptyView.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * A page of people arrived: its rows (rowsOf) join rows and the list, and nextPageToken ("" after
     * the last page) is the next one's; with no rows the empty state shows. A failed page says so and
     * can be asked for again.
     */
    protected <T> void pageArrived(CommonResponse<PeoplePage> answer, List<T> rows, Function<PeoplePage, List<T>> rowsOf) {
        isLoading = false;
        binding.loaderView.setVisibility(View.GONE);
        if (answer.getError() != null || answer.getSuccess() == null || answer.getSuccess().getData() == null) {
            AppUtils.INSTANCE.showMessage(requireActivity(), answer.getError() == null ? getString(R.string.SOMETHING_WENT_WRONG) : answer.getError().getMessage(),
                    (ViewGroup) requireActivity().getWindow().getDecorView(), 3000, true, false);
            return;
        }
        PeoplePage page = answer.getSuccess().getData();
        int from = rows.size();
        if (rowsOf.apply(page) != null) rows.addAll(rowsOf.apply(page));
        binding.list.getAdapter().notifyItemRangeInserted(from, rows.size() - from);
        binding.emptyView.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
        pageToken = page.getNextPageToken() == null ? "" : page.getNextPageToken();
        isLastPage = pageToken.isEmpty();
    }
}
