package app.session.listeners

import app.common.ui.AppUtils
import com.torritra.ui.activity.session.SessionDetailActivity

/** Tells the user that the video's interaction with the backend failed. */
class MuxErrorReporter(private val activity: SessionDetailActivity) {
    fun report(message: String?) {
        AppUtils.showRequestError(activity, message)
    }
}
