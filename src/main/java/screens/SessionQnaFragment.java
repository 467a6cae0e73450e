package screens;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.ViewModelProvider;

import adapters.CommentsAdapter;
import app.support.ScrollCallbackDispatcher;

import com.torritra.models.feeds.CommentResponse;
import com.torritra.models.feeds.CommentsItem;
import com.torritra.viewmodels.people.PeopleViewModel;
import com.torritra.viewmodels.people.PeopleViewModelKt;

import java.util.ArrayList;

/**
 * A session's Q&A (argument "sessionId"), paged by the layout manager (ScrollCallbackDispatcher kind 25): a page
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
        ((NestedScrollView) view).setOnScrollChangeListener(new ScrollCallbackDispatcher(this));
        viewModel = new ViewModelProvider(this).get(PeopleViewModel.class);
        viewModel.questions.observe(getViewLifecycleOwner(), answer ->
                numberedPageArrived(answer, questions, CommentResponse::getComments, PeopleViewModelKt.QUESTIONS_PER_PAGE));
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
