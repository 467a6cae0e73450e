package com.torritra.ui.activity

import android.annotation.SuppressLint
import android.os.Bundle
import android.webkit.JavascriptInterface
import android.widget.TextView
import app.common.ui.AppUtils
import app.ui.callbacks.ShowVideoError
import app.ui.callbacks.WelcomeVideoBaseActivity
import app.ui.callbacks.WelcomeVideoLayoutListener
import app.ui.callbacks.WelcomeVideoRequest
import app.ui.callbacks.WelcomeVideoSeekListener
import com.android.volley.toolbox.Volley
import com.torritra.bdc2023.R
import com.torritra.di.Store
import databinding.ActivityWelcomeVideoBinding

/**
 * Plays the event's welcome video (extras SESSION_VIDEO_TYPE: YOUTUBE, VIMEO or VIMEO_LIVE, and
 * SESSION_VIDEO_ID) in a player page; the seek bar moves the player (javascript:seek). A live
 * Vimeo event plays its next live clip, asked from the backend.
 */
class WelcomeVideoActivity : WelcomeVideoBaseActivity<ActivityWelcomeVideoBinding>("WelcomeVideoActivity") {
    internal val binding get() = getBinding()
    var videoContainerHeight = 0

    /** 1 while the player plays, 2 once the user seeks. */
    var playbackState = 0

    /** The video's length in seconds, as the player page reports it. */
    var videoDuration: Any = 0
    var shouldPlayNextClip = true

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setBindingLayout(R.layout.activity_welcome_video)
        binding.videoContainer.viewTreeObserver.addOnGlobalLayoutListener(WelcomeVideoLayoutListener(this))
        binding.seekBar.setOnSeekBarChangeListener(WelcomeVideoSeekListener(this))
        binding.webView.settings.javaScriptEnabled = true
        binding.webView.settings.mediaPlaybackRequiresUserGesture = false
        binding.webView.addJavascriptInterface(this, "Android")
        val id = intent.getStringExtra("SESSION_VIDEO_ID") ?: ""
        when (intent.getStringExtra("SESSION_VIDEO_TYPE")) {
            "YOUTUBE" -> PlayVideo(this, "https://www.youtube.com/embed/$id?enablejsapi=1&autoplay=1").run()
            "VIMEO_LIVE" -> Volley.newRequestQueue(this).add(
                WelcomeVideoRequest(this, Store.baseurl + "video/next-live-clip?event=$id", null) { ShowVideoError(this, 0).run() }
            )
            else -> PlayVideo(this, "https://player.vimeo.com/video/$id?autoplay=1").run()
        }
    }

    /** A number's text without grouping or exponent, null when it is none. */
    fun toDecimalString(text: String): String? = text.toBigDecimalOrNull()?.toPlainString()

    fun setTimeText(seconds: Int, view: TextView) = AppUtils.setTimeText(this, seconds, view)

    /** The player page tells the video's length. */
    @JavascriptInterface
    fun onDuration(seconds: String) {
        videoDuration = seconds
    }

    /** Loads a player (YouTube or Vimeo embed url) into the screen's player page, which seeks on seek(t) and reports the length. */
    class PlayVideo(private val activity: WelcomeVideoActivity, private val url: String) : Runnable {
        override fun run() {
            activity.playbackState = 1
            activity.binding.webView.loadDataWithBaseURL("https://www.youtube.com", PLAYER_PAGE.replace("{url}", url), "text/html", "UTF-8", null)
        }
    }

    companion object {
        private const val PLAYER_PAGE = """<html><body style="margin:0;background:#000">
<iframe id="player" src="{url}" width="100%" height="100%" frameborder="0" allow="autoplay; fullscreen"></iframe>
<script>
var player = document.getElementById('player');
function send(message) { player.contentWindow.postMessage(JSON.stringify(message), '*'); }
function seek(t) { send({method: 'setCurrentTime', value: t}); send({event: 'command', func: 'seekTo', args: [t, true]}); }
player.onload = function () { send({method: 'getDuration'}); send({event: 'listening'}); };
window.addEventListener('message', function (e) {
  var data = typeof e.data === 'string' ? JSON.parse(e.data) : e.data;
  if (data.method === 'getDuration') Android.onDuration(String(data.value));
  else if (data.info && data.info.duration) Android.onDuration(String(data.info.duration));
});
</script></body></html>"""
    }
}
