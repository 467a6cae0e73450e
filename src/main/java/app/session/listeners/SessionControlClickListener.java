/*
 * Dispatches clicks on the session screen's notice, player, start overlay and pinned-comment like
 * count, plus closing the screen, by the integer index fixed at construction. Each branch reads or
 * changes the activity's binding and state. The play and pause branch calls both the activity's
 * player methods and the web view's JavaScript functions. The likes branch opens a dialog, then
 * disables its trigger and posts a delayed task.
 */
package app.session.listeners;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.torritra.models.feeds.CommentsItem;
import com.torritra.ui.activity.session.SessionDetailActivity;

import dorterex.LikedUsersDialog;

/**
 * Handles click events for media controls and content containers in the [SessionDetailActivity].
 * Manages video playback state, UI visibility, the list of users who liked the pinned comment,
 * and closing the screen.
 */
public final class SessionControlClickListener implements View.OnClickListener {
    
    /**
     * Activity whose binding, player state and identifiers the branches read.
     */
    public final SessionDetailActivity activity;
    
    /**
     * Branch index for onClick; 0 to 3 select specific behaviour, and any other value closes the
     * activity.
     */
    public final int action;
    
    public SessionControlClickListener(final SessionDetailActivity activity, final int action) {
        super();
        this.activity = activity;
        this.action = action;
    }
    
    /**
     * Logic for handling UI interaction events.
     * Directs behavior based on the [action] type.
     *
     * @param v The view that triggered the click.
     */
    @Override
    public void onClick(final View v) {
        switch (this.action) {
            case 0: {
                this.activity.binding.content.noticeView.setVisibility(View.GONE);
                return;
            }
            case 1: {
                final SessionDetailActivity activity = this.activity;
                // Clicks are ignored until the player is ready.
                if (activity.isPlayerReady) {
                    // When playerState is 1 the click pauses, otherwise it resumes; both paths
                    // call the activity's player method and then the matching JavaScript function
                    // in the web view.
                    if (activity.playerState == 1) {
                        activity.pausePlayer();
                        activity.binding.content.playerWebView.loadUrl("javascript:pause();");
                        // Pausing brings hidden controls back with a fade-in, while resuming hands
                        // them to autoHideControls instead.
                        if (activity.binding.content.playerControls.getVisibility() == View.GONE) {
                            activity.binding.content.playerControls.startAnimation(activity.fadeInAnimation);
                            activity.binding.content.playerControls.setVisibility(View.VISIBLE);
                        }
                    }
                    else {
                        activity.resumePlayer();
                        activity.binding.content.playerWebView.loadUrl("javascript:play();");
                        activity.autoHideControls();
                    }
                }
                return;
            }
            case 2: {
                this.activity.binding.content.startOverlay.setVisibility(View.GONE);
                // Removing the overlay and starting playback happen in the same click.
                this.activity.binding.content.playbackView.start();
                return;
            }
            case 3: {
                final SessionDetailActivity activity = this.activity;
                final CommentsItem comment = activity.pinnedComment;
                int intValue;
                Integer likes;
                // A missing pinned comment or a null like count counts as zero, and no dialog
                // opens for zero likes.
                if (comment != null && (likes = comment.getLikes()) != null) {
                    intValue = likes;
                }
                else {
                    intValue = 0;
                }
                if (intValue > 0) {
                    final LikedUsersDialog allReactions = LikedUsersDialog.INSTANCE;
                    final String sessionId = activity.sessionId;
                    String safeSessionId;
                    // A null session id, comment id or track id is each replaced by an empty
                    // string before being passed to the dialog.
                    if ((safeSessionId = sessionId) == null) {
                        safeSessionId = "";
                    }
                    final CommentsItem pinned = activity.pinnedComment;
                    String id;
                    if (pinned == null || (id = pinned.getId()) == null) {
                        id = "";
                    }
                    final String trackId = activity.trackId;
                    String safeTrackId;
                    if ((safeTrackId = trackId) == null) {
                        safeTrackId = "";
                    }
                    final String type = "SESSION_TYPE";
                    final DialogFragment dialog = LikedUsersDialog.newInstance(safeSessionId, id, type, safeTrackId);
                    final FragmentManager supportFragmentManager = activity.getSupportFragmentManager();
                    final LikedUsersDialog companion = LikedUsersDialog.INSTANCE;
                    final String tag = LikedUsersDialog.TAG;
                    dialog.show(supportFragmentManager, tag);
                    // The likes count is disabled right after the dialog is shown, and
                    // DelayedActionRunnable with index 2 is run on the main thread 200 ms later.
                    activity.binding.content.pinnedCommentRow.likesCount.setEnabled(false);
                    new Handler(Looper.getMainLooper()).postDelayed(new DelayedActionRunnable(activity, 2), 200L);
                }
                return;
            }
            default: {
                this.activity.finish();
                return;
            }
        }
    }
}
