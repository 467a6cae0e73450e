/*
 * Routes clicks from several views of a session detail screen to one of seven behaviours, chosen
 * by the integer given at construction. Each instance keeps the activity and that index, and
 * onClick reads and writes the activity's state (its view binding, its input-expanded,
 * player-ready and like-in-progress flags, and the pinned comment) or calls its methods. The unpin
 * branch also creates the shared PreferenceStore on first use and opens a popup whose action row
 * is handled by a separate dispatcher.
 */
package app.session.listeners;

import android.view.View;
import android.widget.PopupWindow;

import bindings.PinPopupBinding;

import com.torritra.bdc2023.R;
import com.torritra.di.Store;
import com.torritra.models.feeds.CommentsItem;
import com.torritra.ui.activity.session.SessionDetailActivity;

import app.common.ui.PreferenceStore;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

/**
 * A [View.OnClickListener] for several views of the [SessionDetailActivity].
 * This class groups related click behaviors into a single class using the [action] parameter
 * to determine which logic to execute.
 */
public final class SessionActionClickListener implements View.OnClickListener {
    
    /**
     * Screen whose binding, flags and methods the branches read, change or call.
     */
    public final SessionDetailActivity activity;
    
    /**
     * Selects the branch in onClick: 0 to 5 pick a specific behaviour, and any other value falls
     * through to onMoreClick.
     */
    public final int action;
    
    public SessionActionClickListener(final SessionDetailActivity activity, final int action) {
        super();
        this.activity = activity;
        this.action = action;
    }
    
    /**
     * Executes the logic associated with the action id.
     * Uses a switch statement to handle UI interactions like toggling the input area,
     * player taps, the unpin popup and liking the pinned comment.
     *
     * @param v The view that was clicked.
     */
    @Override
    public void onClick(final View v) {
        switch (this.action) {
            case 0: {
                final SessionDetailActivity activity = this.activity;
                // The compound XOR flips isInputExpanded and tests the new value, so a click on a
                // collapsed area expands it and a click on an expanded one collapses it.
                if (activity.isInputExpanded ^= true) {
                    activity.binding.content.messageInput.setVisibility(View.VISIBLE);
                    activity.binding.content.sendButton.setVisibility(View.VISIBLE);
                    activity.binding.content.messageInput.animate();
                    // The hint is hidden only when the typed text has non-space content; with an
                    // empty or blank input its visibility is left as it was.
                    if (StringsKt.trim((CharSequence) activity.binding.content.messageInput.getText().toString()).toString().length() > 0) {
                        activity.binding.content.inputHint.setVisibility(View.GONE);
                    }
                    activity.binding.content.toggleArrow.setImageResource(R.drawable.ic_arrow_up);
                }
                else {
                    activity.binding.content.messageInput.setVisibility(View.GONE);
                    activity.binding.content.sendButton.setVisibility(View.GONE);
                    // Collapsing hides the hint whatever the text, unlike the expand branch.
                    activity.binding.content.inputHint.setVisibility(View.GONE);
                    activity.binding.content.messageInput.animate();
                    activity.binding.content.toggleArrow.setImageResource(R.drawable.ic_down_arrow);
                }
                return;
            }
            case 1: {
                final SessionDetailActivity activity = this.activity;
                // Tapping the player does nothing until the player is ready, and after that it
                // only schedules the controls to hide.
                if (activity.isPlayerReady) {
                    activity.autoHideControls();
                }
                return;
            }
            case 2: {
                this.activity.onShareClick();
                return;
            }
            case 3: {
                final SessionDetailActivity activity = this.activity;
                // Creates the PreferenceStore singleton on first use and points it at a
                // preferences file named from the app name and Store.eventType, so the role lookup
                // below reads that file.
                if (PreferenceStore.instance == null) {
                    PreferenceStore.instance = new PreferenceStore();
                    final PreferenceStore instance = PreferenceStore.instance;
                    if (instance != null) {
                        final String string = activity.getString(R.string.app_name);
                        final Store store = Store.INSTANCE;
                        instance.preferences = activity.getSharedPreferences("TORRITRA_APP_" + string + "_" + Store.eventType, 0);
                    }
                }
                final PreferenceStore instance2 = PreferenceStore.instance;
                // Attendees get no unpin popup.
                if (Intrinsics.areEqual((instance2 != null) ? instance2.getString("USER_ROLE", "") : null, "ATTENDEE")) {
                    return;
                }
                final PinPopupBinding popupBinding = PinPopupBinding.inflate(activity.getLayoutInflater());
                final PopupWindow popupWindow = new PopupWindow(popupBinding.rootView, -2, -2, true);
                // The popup is placed using the clicked view's own x and y, with y shifted 10
                // pixels down.
                popupWindow.showAtLocation(v, 17, (int)v.getX(), (int)v.getY() + 10);
                popupBinding.titleText.setText(activity.getResources().getString(R.string.UNPIN));
                popupBinding.actionLayout.setVisibility(View.VISIBLE);
                // Clicks on the popup's action row go to ClickDispatcher, which gets both the
                // activity and this popup.
                popupBinding.actionLayout.setOnClickListener(new app.dispatch.ClickDispatcher(activity, popupWindow));
                return;
            }
            case 4: {
                this.activity.onInfoClick();
                return;
            }
            case 5: {
                final SessionDetailActivity activity = this.activity;
                // The like button is disabled before any check below, and its reference is stored
                // on the activity in likeButtonView.
                activity.binding.content.pinnedCommentRow.likeButton.setEnabled(false);
                activity.binding.content.pinnedCommentRow.likeButton.setClickable(false);
                activity.likeButtonView = activity.binding.content.pinnedCommentRow.likeButton;
                final CommentsItem comment = activity.pinnedComment;
                // No request is sent without a pinned comment or while a previous like is still in
                // progress.
                if (comment != null && !activity.isLikeInProgress) {
                    // Toggles the like: a comment marked YES sends NO, and any other value, null
                    // included, sends YES; in both paths a missing comment or id is sent as an
                    // empty string.
                    if (Intrinsics.areEqual(comment.isLiked(), "YES")) {
                        final CommentsItem current = activity.pinnedComment;
                        String id = "";
                        if (current != null) {
                            final String commentId = current.getId();
                            if (commentId != null) {
                                id = commentId;
                            }
                        }
                        activity.sendCommentLike(4, "NO", id);
                    }
                    else {
                        final CommentsItem current = activity.pinnedComment;
                        String id = "";
                        if (current != null) {
                            final String commentId = current.getId();
                            if (commentId != null) {
                                id = commentId;
                            }
                        }
                        activity.sendCommentLike(4, "YES", id);
                    }
                }
                return;
            }
            default: {
                this.activity.onMoreClick();
                return;
            }
        }
    }
}
