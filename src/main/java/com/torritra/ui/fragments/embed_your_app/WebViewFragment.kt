package com.torritra.ui.fragments.embed_your_app

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Gravity
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.fragment.app.Fragment

/** An "Embed Your App" tab: the section's embed code shown in a web view. */
class WebViewFragment : Fragment() {
    private var loader: ProgressBar? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val webView = WebView(requireContext())
        webView.settings.javaScriptEnabled = requireArguments().getBoolean("javaScript")
        webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) = showLoader(false)
        }
        loader = ProgressBar(requireContext())
        showLoader(true)
        webView.loadDataWithBaseURL(null, requireArguments().getString("embedCode", ""), "text/html", "UTF-8", null)
        return FrameLayout(requireContext()).apply {
            addView(webView)
            addView(loader, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        }
    }

    /** The loader shows while the embedded page loads. */
    fun showLoader(show: Boolean) {
        loader?.visibility = if (show) View.VISIBLE else View.GONE
    }

    companion object {
        fun newInstance(embedCode: String, javaScript: Boolean, fileName: String, id: String) = WebViewFragment().apply {
            arguments = Bundle().apply {
                putString("embedCode", embedCode)
                putBoolean("javaScript", javaScript)
                putString("fileName", fileName)
                putString("id", id)
            }
        }
    }
}
