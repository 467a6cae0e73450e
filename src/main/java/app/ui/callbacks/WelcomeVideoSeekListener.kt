/*
 * Reacts only to seek bar changes made while the bar is pressed: it sets the playback state to 2,
 * turns the progress into a time within the video duration, shows that time and tells the web
 * view's player to seek there.
 */
package app.ui.callbacks

import android.view.View
import android.widget.SeekBar
import android.widget.TextView
import com.torritra.bdc2023.R
import com.torritra.ui.activity.WelcomeVideoActivity

class WelcomeVideoSeekListener(val activity: WelcomeVideoActivity) : SeekBar.OnSeekBarChangeListener {
    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromserver: Boolean) {
        if (seekBar.isPressed) {
            activity.playbackState = 2
            val totalDuration = activity.toDecimalString(activity.videoDuration.toString())
            val time =
                totalDuration?.toFloat()?.times(activity.toDecimalString(progress.toString())!!.toFloat() / 100)
            if (time != null) activity.setTimeText(
                time.toInt(), activity.findViewById<View>(R.id.seekTime) as TextView)
            activity.binding.webView.loadUrl("javascript:seek($time);")
        }
    }

    override fun onStartTrackingTouch(seekBar: SeekBar) {}
    override fun onStopTrackingTouch(seekBar: SeekBar) {}
}
