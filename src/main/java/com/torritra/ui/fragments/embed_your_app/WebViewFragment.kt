package com.torritra.ui.fragments.embed_your_app

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.fragment.app.Fragment

/** An "Embed Your App" tab: the section's embed code shown in a web view. */
class WebViewFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val webView = WebView(requireContext())
        webView.settings.javaScriptEnabled = requireArguments().getBoolean("javaScript")
        webView.loadDataWithBaseURL(null, requireArguments().getString("embedCode", ""), "text/html", "UTF-8", null)
        return webView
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
