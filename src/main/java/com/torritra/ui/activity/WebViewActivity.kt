/*
 * Turns on JavaScript in the WebView, attaches a client whose page-finished callback hides the
 * loader, and then loads the url extra.
 */
package com.torritra.ui.activity

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import app.ui.callbacks.WebViewBaseActivity
import com.torritra.bdc2023.R
import databinding.ActivityWebViewBinding

/** A web page (extra "url") in the app's own screen; the loader shows until the page has loaded. */
class WebViewActivity : WebViewBaseActivity<ActivityWebViewBinding>("WebViewActivity") {
    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setBindingLayout(R.layout.activity_web_view)
        val binding = getBinding()
        binding.webView.settings.javaScriptEnabled = true
        binding.webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                // Runs on the UI thread for each finished page, so the loader stays hidden for
                // later page loads too.
                binding.loader.visibility = View.GONE
            }
        }
        binding.webView.loadUrl(intent.getStringExtra("url") ?: "")
    }
}
