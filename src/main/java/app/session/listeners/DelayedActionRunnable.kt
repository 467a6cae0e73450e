package app.session.listeners

import com.torritra.ui.activity.session.SessionDetailActivity

/** Run 200 ms after the liked-users dialog opened: the pinned comment's likes count takes taps again. */
class DelayedActionRunnable(private val activity: SessionDetailActivity, private val kind: Int) : Runnable {
    override fun run() {
        activity.binding.content.pinnedCommentRow.likesCount.isEnabled = true
    }
}
