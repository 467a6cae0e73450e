package web

import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar

/** The player page's loads: the spinner shows while a page loads. */
class VimeoWebViewClient(private val progressBar: ProgressBar, private val webView: WebView) : WebViewClient() {
    override fun onPageFinished(view: WebView?, url: String?) {
        progressBar.visibility = View.GONE
    }
}
