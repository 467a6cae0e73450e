package app.session.listeners

import android.view.ViewGroup
import app.common.ui.AppUtils
import com.torritra.bdc2023.R
import com.torritra.ui.activity.session.SessionDetailActivity

/** The live event's status could not be read (kind 1: no clip object, 2: not JSON): the video can't be played. */
class SessionDetailUiRunnable(private val activity: SessionDetailActivity, private val kind: Int) : Runnable {
    override fun run() {
        AppUtils.showMessage(activity, activity.getString(R.string.VIDEO_NOT_PLAYABLE), activity.window.decorView as ViewGroup, 3000, true)
    }
}
