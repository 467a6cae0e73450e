package screens;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.ViewModelProvider;

import adapters.CommentsAdapter;
import app.common.ui.AppUtils;
import app.support.NameAppender;

import com.torritra.bdc2023.R;
import com.torritra.models.feeds.CommentsItem;
import com.torritra.viewmodels.people.PeopleViewModel;
import com.torritra.viewmodels.people.PeopleViewModelKt;

import java.util.ArrayList;
import java.util.List;

/**
 * A session's Q&A (argument "sessionId"), paged by the layout manager (NameAppender kind 25): a page
 * with fewer questions than asked for is the last; back at the top the first page is asked for again.
 * A question's asker opens their profile.
 */
public class SessionQnaFragment extends PagedListScreen {
    public boolean hasScrolled;
    public boolean isInitialLoad = true;
    private final ArrayList<CommentsItem> questions = new ArrayList<>();
    private PeopleViewModel viewModel;

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getBinding().list.setAdapter(new CommentsAdapter(questions, requireActivity()));
        ((NestedScrollView) view).setOnScrollChangeListener(new NameAppender(this));
        viewModel = new ViewModelProvider(this).get(PeopleViewModel.class);
        viewModel.questions.observe(getViewLifecycleOwner(), answer -> {
            isLoading = false;
            getBinding().loaderView.setVisibility(View.GONE);
            if (answer.getSuccess() == null || answer.getSuccess().getData() == null) {
                AppUtils.INSTANCE.showMessage(requireActivity(), answer.getError() == null ? getString(R.string.SOMETHING_WENT_WRONG) : answer.getError().getMessage(),
                        (ViewGroup) requireActivity().getWindow().getDecorView(), 3000, true, false);
                return;
            }
            List<CommentsItem> page = answer.getSuccess().getData().getComments();
            if (pageNumber == 1) {
                questions.clear();
                getBinding().list.getAdapter().notifyDataSetChanged();
            }
            int from = questions.size();
            if (page != null) questions.addAll(page);
            getBinding().list.getAdapter().notifyItemRangeInserted(from, questions.size() - from);
            hasMorePages = page != null && page.size() == PeopleViewModelKt.QUESTIONS_PER_PAGE;
            getBinding().emptyView.setVisibility(questions.isEmpty() ? View.VISIBLE : View.GONE);
        });
        viewModel.loadQuestions(requireArguments().getString("sessionId", ""), pageNumber);
    }

    /** The page that the scroll asked for (pageNumber) is due. */
    @Override
    public void loadNextPage() {
        viewModel.loadQuestions(requireArguments().getString("sessionId", ""), pageNumber);
    }

    /** Back at the top: the questions are asked for again from the first page. */
    public void onScrolledToTop() {
        isInitialLoad = true;
        pageNumber = 1;
        viewModel.loadQuestions(requireArguments().getString("sessionId", ""), pageNumber);
    }
}
