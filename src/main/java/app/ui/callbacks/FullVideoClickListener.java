/*
 * Handles the resume click on FullVideoActivity for two kinds of player, chosen by an action code
 * fixed at construction. Code 0 drives the activity's ExoPlayer, and any other code drives the
 * binding's VideoView. Both paths first hide the play icon and thumbnail, then resume from
 * activity.playbackPosition. Every read of the binding, its views and the player is null-checked,
 * so a missing piece is skipped while the rest still runs.
 */
package app.ui.callbacks;

import android.view.View;
import android.widget.ImageView;
import android.widget.VideoView;

import com.torritra.ui.activity.FullVideoActivity;

import databinding.ActivityFullVideoBinding;
import com.google.android.exoplayer2.ExoPlayer;

public final class FullVideoClickListener implements View.OnClickListener {
    /**
     * Only 0 is tested; every other value, for example 1, takes the VideoView path.
     */
    public final int action;
    public final FullVideoActivity activity;

    public FullVideoClickListener(FullVideoActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        int action = this.action;
        FullVideoActivity activity = this.activity;
        switch (action) {
            case 0:
                // The binding is read fresh from the activity at click time rather than cached in
                // the listener.
                ActivityFullVideoBinding binding = activity.binding;
                ImageView imageView = binding == null ? null : binding.playIcon;
                if (imageView != null) {
                    // The play icon and thumbnail are removed before playback
                    // resumes.
                    imageView.setVisibility(View.GONE);
                }
                ActivityFullVideoBinding binding2 = activity.binding;
                ImageView imageView2 = binding2 != null ? binding2.thumbnailImage : null;
                if (imageView2 != null) {
                    imageView2.setVisibility(View.GONE);
                }
                ExoPlayer player = activity.player;
                if (player != null) {
                    // Playback is enabled before the seek, and the seek keeps the current media
                    // item index, so only the position within that item changes.
                    player.setPlayWhenReady(true);
                }
                ExoPlayer player2 = activity.player;
                if (player2 != null) {
                    player2.seekTo(player2.getCurrentMediaItemIndex(), activity.playbackPosition);
                }
                return;
            default:
                ActivityFullVideoBinding binding3 = activity.binding;
                ImageView imageView3 = binding3 == null ? null : binding3.playIcon;
                if (imageView3 != null) {
                    imageView3.setVisibility(View.GONE);
                }
                ActivityFullVideoBinding binding4 = activity.binding;
                ImageView imageView4 = binding4 != null ? binding4.thumbnailImage : null;
                if (imageView4 != null) {
                    imageView4.setVisibility(View.GONE);
                }
                ActivityFullVideoBinding binding5 = activity.binding;
                if (binding5 != null) {
                    VideoView videoView = binding5.videoView;
                    if (videoView != null) {
                        // Seeking before start() makes the VideoView begin at the saved position
                        // rather than where it last stopped.
                        videoView.seekTo(activity.playbackPosition);
                    }
                }
                ActivityFullVideoBinding binding6 = activity.binding;
                if (binding6 != null) {
                    VideoView videoView2 = binding6.videoView;
                    if (videoView2 != null) {
                        videoView2.start();
                    }
                }
                return;
        }
    }
}
