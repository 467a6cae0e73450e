/*
 * Waits for the content view's first layout pass, then unregisters itself and passes the measured
 * height to measureRootView.
 */
package app.ui.callbacks

import android.view.ViewTreeObserver
import com.torritra.ui.activity.ViewAllNavigationActivity
import databinding.ActivityBinding

class ViewHeightListener(val activity: ViewAllNavigationActivity) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        (activity.binding as ActivityBinding).contentView.viewTreeObserver!!.removeOnGlobalLayoutListener(this)
        activity.measureRootView((activity.binding as ActivityBinding).contentView.height)
    }
}
