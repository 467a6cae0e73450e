package app.session.listeners

import android.view.ViewGroup
import app.common.ui.AppUtils
import com.torritra.bdc2023.R
import com.torritra.ui.activity.session.SessionDetailActivity

/** Tells the user that the video's interaction with the backend failed. */
class MuxErrorReporter(private val activity: SessionDetailActivity) {
    fun report(message: String?) {
        AppUtils.showMessage(activity, message ?: activity.getString(R.string.SOMETHING_WENT_WRONG), activity.window.decorView as ViewGroup, 3000, true)
    }
}
