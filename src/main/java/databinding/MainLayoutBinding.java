/*
 * Resolves each view of the session screen once from a single root, so the screen's code reaches
 * the player, action row, notice, upcoming list, pinned comment and message input by field. Unlike
 * the other bindings in this package, it is a plain holder: it does not extend ViewDataBinding and
 * has no executeBindings step. The pinned comment is wrapped in a nested holder whose lookups are
 * scoped to that row's own view.
 */
package databinding;

import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.torritra.bdc2023.R;

/** The session screen's content in res/layout/activity_session_detail.xml: player, upcoming sessions, pinned comment, message input. */
public class MainLayoutBinding {
    /**
     * Kept so callers can reach the view that every field below was looked up from.
     */
    @NonNull public final View root;
    @NonNull public final View videoContainer;
    @NonNull public final WebView playerWebView;
    @NonNull public final VideoView playbackView;
    @NonNull public final ProgressBar playerProgress;
    @NonNull public final View startOverlay;
    @NonNull public final View playerControls;
    @NonNull public final TextView playPause;
    @NonNull public final View ivPip;
    @NonNull public final View ivPipVimeo;
    @NonNull public final LinearLayout actionLayout;
    @NonNull public final View shareButton;
    @NonNull public final View infoButton;
    @NonNull public final View moreButton;
    @NonNull public final View closeButton;
    @NonNull public final TextView noticeView;
    @NonNull public final LinearLayout upcomingLayout;
    @NonNull public final View upcomingHeader;
    @NonNull public final TextView tvUpcomingNext;
    @NonNull public final View upcomingSeeAll;
    @NonNull public final RecyclerView rvUpcoming;
    /**
     * A nested holder rather than a view, so callers reach the comment text, like count and like
     * button through it.
     */
    @NonNull public final PinnedCommentRow pinnedCommentRow;
    @NonNull public final ImageView toggleArrow;
    @NonNull public final View inputHint;
    @NonNull public final EditText messageInput;
    @NonNull public final View sendButton;

    /**
     * Each lookup searches the whole tree under root, so every id used here must be unique within
     * activity_session_detail.xml.
     */
    public MainLayoutBinding(@NonNull View root) {
        this.root = root;
        videoContainer = root.findViewById(R.id.videoContainer);
        playerWebView = root.findViewById(R.id.playerWebView);
        playbackView = root.findViewById(R.id.playbackView);
        playerProgress = root.findViewById(R.id.playerProgress);
        startOverlay = root.findViewById(R.id.startOverlay);
        playerControls = root.findViewById(R.id.playerControls);
        playPause = root.findViewById(R.id.playPause);
        ivPip = root.findViewById(R.id.ivPip);
        ivPipVimeo = root.findViewById(R.id.ivPipVimeo);
        actionLayout = root.findViewById(R.id.actionLayout);
        shareButton = root.findViewById(R.id.shareButton);
        infoButton = root.findViewById(R.id.infoButton);
        moreButton = root.findViewById(R.id.moreButton);
        closeButton = root.findViewById(R.id.closeButton);
        noticeView = root.findViewById(R.id.noticeView);
        upcomingLayout = root.findViewById(R.id.upcomingLayout);
        upcomingHeader = root.findViewById(R.id.upcomingHeader);
        tvUpcomingNext = root.findViewById(R.id.tvUpcomingNext);
        upcomingSeeAll = root.findViewById(R.id.upcomingSeeAll);
        rvUpcoming = root.findViewById(R.id.rvUpcoming);
        // The row's container is found first and then handed to PinnedCommentRow, so its three
        // children are searched only inside that container, not across the screen.
        pinnedCommentRow = new PinnedCommentRow(root.findViewById(R.id.pinnedCommentRow));
        toggleArrow = root.findViewById(R.id.toggleArrow);
        inputHint = root.findViewById(R.id.inputHint);
        // The field names differ from the ids: messageInput reads sessionMessageInput and
        // sendButton reads sessionSendButton.
        messageInput = root.findViewById(R.id.sessionMessageInput);
        sendButton = root.findViewById(R.id.sessionSendButton);
    }

    /** The pinned comment with its likes. */
    public static class PinnedCommentRow {
        @NonNull public final View root;
        @NonNull public final TextView commentText;
        @NonNull public final TextView likesCount;
        @NonNull public final TextView likeButton;

        /**
         * Package-private, so only code in this package can build the row; MainLayoutBinding does
         * so in its constructor.
         */
        PinnedCommentRow(@NonNull View root) {
            this.root = root;
            commentText = root.findViewById(R.id.pinnedMessage);
            likesCount = root.findViewById(R.id.likesCount);
            likeButton = root.findViewById(R.id.likeButton);
        }
    }
}
