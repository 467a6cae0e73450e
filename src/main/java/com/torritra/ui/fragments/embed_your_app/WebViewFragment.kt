/*
 * Shows an HTML snippet from the fragment's arguments in a WebView, with JavaScript switched on or
 * off by the "javaScript" argument and with multiple windows and geolocation enabled. A
 * WebViewClient hides the loader once the page finishes and passes only main-frame failures to
 * ScrollCallbackDispatcher. A FileChromeClient built from the layout's containers holds the page's
 * pending file callback, and onActivityResult completes it. Create the fragment with newInstance,
 * because onCreateView calls requireArguments(), which throws when no arguments were set.
 */
package com.torritra.ui.fragments.embed_your_app

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.RelativeLayout
import androidx.fragment.app.Fragment
import app.common.ui.FileChromeClient
import app.support.ScrollCallbackDispatcher
import com.torritra.bdc2023.R

/**
 * An "Embed Your App" tab: the section's embed code shown in a web view. Its popups, location and
 * file inputs go through FileChromeClient; a page that fails says something went wrong.
 */
class WebViewFragment : Fragment() {
    private var loader: View? = null
    /**
     * Null until onCreateView runs; onActivityResult reads its cameraPath and filePathCallback.
     */
    var chromeClient: FileChromeClient? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_web_view, container, false)
        val webView = view.findViewById<WebView>(R.id.webView)
        // Bundle.getBoolean returns false when the key is absent, so JavaScript stays off unless
        // newInstance passed true.
        webView.settings.javaScriptEnabled = requireArguments().getBoolean("javaScript")
        webView.settings.javaScriptCanOpenWindowsAutomatically = true
        webView.settings.setSupportMultipleWindows(true)
        webView.settings.setGeolocationEnabled(true)
        webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) = showLoader(false)

            override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
                // A failed sub-resource such as an image or script is ignored; only the main
                // document's error reaches the dispatcher.
                if (request?.isForMainFrame == true) ScrollCallbackDispatcher(this@WebViewFragment).accept(error)
            }
        }
        chromeClient = FileChromeClient(requireActivity(), this, view.findViewById(R.id.webContainer),
            view.findViewById<RelativeLayout>(R.id.windowContainer), view.findViewById(R.id.popupTitle))
        webView.webChromeClient = chromeClient
        loader = view.findViewById(R.id.loader)
        // The loader is shown before loading starts, and onPageFinished hides it again.
        showLoader(true)
        // An absent embedCode falls back to "", which loads an empty page.
        webView.loadDataWithBaseURL(null, requireArguments().getString("embedCode", ""), "text/html", "UTF-8", null)
        return view
    }

    /** The chooser's files (or the photo or video just taken) go back to the page's file input; nothing when it was cancelled. */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val client = chromeClient ?: return
        // Only request code 1 is handled. Any other result leaves filePathCallback as it was.
        if (requestCode != 1) return
        val clip = data?.clipData
        // The branches are checked in order. A cancel gives null, a multi-select clipData comes
        // before a single data URI, and the camera path is used only when the intent carries no
        // URI. For example, picking three images gives a clipData with itemCount 3, which becomes
        // an array of three URIs.
        val files = when {
            resultCode != Activity.RESULT_OK -> null
            clip != null -> Array(clip.itemCount) { clip.getItemAt(it).uri }
            data?.data != null -> arrayOf(data.data!!)
            client.cameraPath != null -> arrayOf(Uri.parse(client.cameraPath))
            else -> null
        }
        // The page gets an answer even when it is null, which means nothing was picked. The
        // callback is then dropped so the next file input can register a new one.
        client.filePathCallback?.onReceiveValue(files)
        client.filePathCallback = null
    }

    /** The loader shows while the embedded page loads. */
    fun showLoader(show: Boolean) {
        loader?.visibility = if (show) View.VISIBLE else View.GONE
    }

    companion object {
        /**
         * fileName and id are stored, but this fragment reads only embedCode and javaScript.
         */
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
