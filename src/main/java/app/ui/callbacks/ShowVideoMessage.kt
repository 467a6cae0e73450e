package app.ui.callbacks

import android.view.ViewGroup
import app.common.ui.AppUtils
import com.torritra.bdc2023.R
import com.torritra.ui.activity.WelcomeVideoActivity

/** The next live clip can't be had (code 3: none yet, 4: its answer can't be read): the screen says so. */
class ShowVideoMessage(private val activity: WelcomeVideoActivity, private val code: Int) : Runnable {
    override fun run() {
        val message = activity.getString(if (code == 3) R.string.NO_LIVE_CLIP else R.string.VIDEO_NOT_PLAYABLE)
        AppUtils.showMessage(activity, message, activity.window.decorView as ViewGroup, 3000)
    }
}

/** The next live clip's answer is broken (code 1: no clip in it, 2: not JSON): something went wrong. */
class ShowVideoError(private val activity: WelcomeVideoActivity, private val code: Int) : Runnable {
    override fun run() {
        AppUtils.showRequestError(activity, null)
    }
}
