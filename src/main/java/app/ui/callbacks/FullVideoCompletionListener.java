/*
 * Forwards a MediaPlayer completion event to the activity, which is used through its PlaybackHost
 * interface, so the activity's onPlaybackCompleted() handles the end of playback.
 */
package app.ui.callbacks;

import android.media.MediaPlayer;

import com.torritra.ui.activity.FullVideoActivity;

import playback.PlaybackHost;

public final class FullVideoCompletionListener implements MediaPlayer.OnCompletionListener {
    public final FullVideoActivity activity;

    @Override
    public final void onCompletion(MediaPlayer player) {
        PlaybackHost host = this.activity;
        host.onPlaybackCompleted();
    }

    public FullVideoCompletionListener(FullVideoActivity activity) {
        this.activity = activity;
    }
}
