/*
 * Gives the post detail screen typed handles on its scroll container, the post text as a
 * MentionTextView, the like, report and send buttons, the comment list and the comment input. Each
 * is resolved once by id under the root when the binding is built.
 */
package bindings;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.torritra.bdc2023.R;
import com.torritra.theme.views.MentionTextView;

/** Binding of res/layout/activity_feed_detail.xml. */
public class FeedDetailBinding extends ViewDataBinding {
    @NonNull public final NestedScrollView scrollView;
    @NonNull public final TextView authorName;
    @NonNull public final MentionTextView postText;
    @NonNull public final TextView tagsView;
    @NonNull public final TextView feedStats;
    @NonNull public final Button likeButton;
    @NonNull public final Button reportButton;
    @NonNull public final RecyclerView commentList;
    @NonNull public final EditText commentInput;
    @NonNull public final Button sendCommentButton;

    public FeedDetailBinding(@NonNull View root) {
        // No binding component and zero observed fields go to the superclass, since these views
        // are filled by the code holding the binding and not by expressions.
        super(null, root, 0);
        scrollView = root.findViewById(R.id.scrollView);
        authorName = root.findViewById(R.id.authorName);
        postText = root.findViewById(R.id.postText);
        tagsView = root.findViewById(R.id.tagsView);
        feedStats = root.findViewById(R.id.feedStats);
        likeButton = root.findViewById(R.id.likeButton);
        reportButton = root.findViewById(R.id.reportButton);
        commentList = root.findViewById(R.id.commentList);
        commentInput = root.findViewById(R.id.commentInput);
        sendCommentButton = root.findViewById(R.id.sendCommentButton);
    }

    /**
     * With nothing to evaluate, executePendingBindings leaves every view exactly as the caller set
     * it.
     */
    @Override
    protected void executeBindings() {
    }
}
