/*
 * Lets web video go full screen by adding the page's custom view over the window's decor view at
 * full width and height, and removing it when the page leaves full screen.
 */
package app.webview

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.widget.FrameLayout

/** Shows a web player's full-screen view over the activity, and removes it again. */
class VideoWebChromeClient(private val activity: Activity) : WebChromeClient() {
    private var customView: View? = null

    override fun onShowCustomView(view: View?, callback: CustomViewCallback?) {
        // A second request while one is shown, or no view at all, is refused at once through the
        // callback.
        if (customView != null || view == null) {
            callback?.onCustomViewHidden()
            return
        }
        customView = view
        (activity.window.decorView as ViewGroup).addView(view, FrameLayout.LayoutParams(-1, -1))
    }

    override fun onHideCustomView() {
        customView?.let { (activity.window.decorView as ViewGroup).removeView(it) }
        customView = null
    }
}
