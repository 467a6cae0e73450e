package app.session.listeners

import android.view.ViewGroup
import app.common.ui.AppUtils
import com.torritra.bdc2023.R
import com.torritra.ui.activity.session.SessionDetailActivity

/** The live event has no clip yet: the user is told that the video will start soon. */
class SessionDetailRunnable(private val activity: SessionDetailActivity, private val kind: Int) : Runnable {
    override fun run() {
        AppUtils.showMessage(activity, activity.getString(R.string.NO_LIVE_CLIP), activity.window.decorView as ViewGroup, 3000, false)
    }
}
