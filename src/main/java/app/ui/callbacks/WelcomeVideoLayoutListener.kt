/*
 * On the first global layout pass, unregisters itself and stores the video container's laid-out
 * height on the activity, so the height is read once after layout.
 */
package app.ui.callbacks

import android.view.ViewTreeObserver
import com.torritra.ui.activity.WelcomeVideoActivity

class WelcomeVideoLayoutListener(val activity: WelcomeVideoActivity) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        val obs = activity.binding.videoContainer.viewTreeObserver
        obs.removeOnGlobalLayoutListener(this)
        activity.videoContainerHeight = activity.binding.videoContainer.height
    }
}
