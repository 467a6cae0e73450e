package web

import android.webkit.WebChromeClient
import android.webkit.WebView
import com.torritra.ui.activity.session.SessionDetailActivity

/** The player page has loaded: the session screen's player controls take taps. */
class VimeoChromeClient(private val activity: SessionDetailActivity) : WebChromeClient() {
    override fun onProgressChanged(view: WebView?, newProgress: Int) {
        if (newProgress == 100) {
            activity.isPlayerReady = true
            activity.playerState = 1
        }
    }
}
