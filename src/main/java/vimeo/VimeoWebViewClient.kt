package vimeo

import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar

/** Loads a video player page in webView; the spinner shows until the page has loaded. */
class VimeoWebViewClient(private val progressBar: ProgressBar, private val webView: WebView) : WebViewClient() {
    override fun onPageFinished(view: WebView?, url: String?) {
        progressBar.visibility = View.GONE
        webView.visibility = View.VISIBLE
    }
}
