/*
 * Drives an embedded video page for the profile fragment and turns the page's signals into
 * fragment state. Player messages arrive as "embed" scheme URLs, and shouldOverrideUrlLoading
 * parses their duration, position, playback and failed parameters. It forwards these to
 * fragment.listener and updates lastTab, lastLoadedTab and hasVideo. onPageFinished swaps the
 * spinner for the page, and only once hasVideo is already true does it log a watch event and pause
 * or play through JavaScript. shouldInterceptRequest replaces the player's stylesheet with a
 * bundled asset.
 */
package app.dorterex

import android.net.Uri
import android.os.Bundle
import android.view.View
import android.webkit.MimeTypeMap
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import com.torritra.analytics.AnalyticsEnum.AnalyticsModeEnum
import app.common.ui.AppUtils
import tracking.AnalyticsEvent
import org.json.JSONObject
import java.io.IOException

class DorteRexWebViewClient(
    private val fragment: DorteRexViewProfileBottomSheetFragment
) : WebViewClient() {

    override fun onPageFinished(view: WebView?, url: String?) {
        val binding = fragment.fragmentDorteRexViewProfileBinding
        binding.progressBar.visibility = View.GONE
        binding.videoWebView.visibility = View.VISIBLE

        // isAdded guards requireActivity, which throws when the fragment is detached. hasVideo is
        // only ever set by a "failed=false" message.
        if (fragment.hasVideo && fragment.isAdded) {
            val param = Bundle()
            val eventParams = JSONObject().apply {
                put("section", "booth")
                put("booth id", fragment.boothId)
                // With org.json, putting a null name removes the key, so a missing exhibitorDetail
                // drops "booth name" from the event.
                put("booth name", fragment.exhibitorDetail?.name)
            }

            AnalyticsEvent(16).logEvent(
                fragment.requireActivity(),
                AnalyticsModeEnum.AMPLITUDE.toString(),
                "watch video",
                DorteRexViewProfileBottomSheetFragment::class.java.simpleName, param, eventParams
            )

            // When pendingAction is 1, the video is paused and the overlay is shown. The overlay
            // is only animated when it was GONE, so an overlay that is already visible does not
            // restart its animation.
            if (fragment.pendingAction == 1) {
                binding.videoWebView.loadUrl("javascript:pause();")
                if (binding.videoOverlay.visibility == View.GONE) {
                    binding.videoOverlay.startAnimation(fragment.animation)
                    binding.videoOverlay.visibility = View.VISIBLE
                }
            } else {
                binding.videoWebView.loadUrl("javascript:play();")
                fragment.toggleControls()
            }

            // Forces the page's body text to white through a JavaScript URL.
            view?.loadUrl(
                "javascript:document.body.style.setProperty(\"color\", \"white\");"
            )
        }

        super.onPageFinished(view, url)
    }

    override fun shouldInterceptRequest(
        view: WebView?,
        request: WebResourceRequest?
    ): WebResourceResponse? {
        request!!.url?.let { uri ->
            val url = uri.toString()
            // The extension is taken from the URL path, so ".../www-player.css" yields "css". Only
            // stylesheets whose URL contains "www-player" are substituted.
            val ext = MimeTypeMap.getFileExtensionFromUrl(url)
            // Serve the player's stylesheet from the bundled asset
            if (ext == "css" && url.contains("www-player")) {
                try {
                    val activity = fragment.activity
                    // If the fragment is detached, or the asset cannot be opened, control falls
                    // through to the default loading below.
                    if (fragment.isAdded && activity != null) {
                        return WebResourceResponse(
                            AppUtils.getMimeType(url),
                            "UTF-8",
                            activity.assets.open("youtubeplayer-mode.css")
                        )
                    }
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
        }
        return super.shouldInterceptRequest(view, request)
    }

    override fun shouldOverrideUrlLoading(
        view: WebView?,
        url: String?
    ): Boolean {
        // Messages that arrive after cancellation are swallowed, because the method still returns
        // true.
        if (!fragment.isCancelled && !url.isNullOrEmpty()) {
            val uri = Uri.parse(url)
            // The embedded player reports its state through "embed" scheme URLs
            if (uri.scheme.equals("embed", true)) {
                if (uri.getQueryParameter("duration") != null) {
                    // Thousands separators are stripped before forwarding, so "1,234" is sent as
                    // "1234".
                    val duration = uri.getQueryParameter("duration")
                        ?.let { it.replace(",", "") }
                    fragment.listener!!.setDuration(duration)
                    if (uri.getQueryParameter("position") != null) {
                        // While the counter is positive, position updates are skipped
                        if (fragment.lastLoadedTab > 0) {
                            fragment.lastLoadedTab = if (fragment.lastLoadedTab > 1) {
                                fragment.lastLoadedTab - 1
                            } else {
                                0
                            }
                        } else {
                            // The normalized position is parsed as a float and truncated toward
                            // zero, so 12.7 becomes 12. The listener then receives the raw string,
                            // and the view receives the truncated value.
                            fragment.lastTab = AppUtils
                                .normalizeNumber(uri.getQueryParameter("position")!!)
                                .toFloat()
                                .toInt()
                            fragment.listener!!.setProgress(duration, uri.getQueryParameter("position"))
                            AppUtils.setTimeText(
                                fragment.activity!!,
                                AppUtils
                                    .normalizeNumber(uri.getQueryParameter("position")!!)
                                    .toFloat()
                                    .toInt(),
                                fragment.fragmentDorteRexViewProfileBinding.videoPositionView
                            )
                        }
                    }
                }

                // The flag must be numeric, because a non-numeric value makes parseInt throw.
                // Values 1 and 2 pass straight through. Value 3 passes only when lastTab is
                // nonzero, and any value other than 0–3 is reported as 3.
                uri.getQueryParameter("playback")?.let { flag ->
                    when (Integer.parseInt(flag)) {
                        1 -> fragment.listener!!.setPlaybackState(1)
                        2 -> fragment.listener!!.setPlaybackState(2)
                        3 -> {
                            if (fragment.lastTab != 0) {
                                fragment.listener!!.setPlaybackState(3)
                            }
                        }

                        0 -> {
                            // lastTab > selectedTab - 1 means lastTab >= selectedTab. With
                            // selectedTab 120 and lastTab 120, lastTab resets to 0, the progress
                            // reported is ("120", "0") and the state is 2. With lastTab 60 the
                            // state is 3. With lastTab 0 and selectedTab 120 nothing is reported.
                            if (fragment.lastTab > (fragment.selectedTab - 1)) {
                                fragment.lastTab = 0
                                fragment.listener!!.setProgress(
                                    "${fragment.selectedTab}", "${fragment.lastTab}"
                                )
                                fragment.listener!!.setPlaybackState(2)
                            } else if (fragment.lastTab != 0) {
                                fragment.listener!!.setPlaybackState(3)
                            }
                        }

                        else -> fragment.listener!!.setPlaybackState(3)
                    }
                }

                uri.getQueryParameter("failed")?.let { fail ->
                    if (fail.equals("false", true)) {
                        fragment.hasVideo = true
                    }
                }
            }
        }
        // Returning true keeps the WebView from navigating to any URL itself.
        return true
    }
}
