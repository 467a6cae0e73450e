/*
 * Picks a player from the video link: a link with no scheme is put after Store.baseurl, http and
 * https links play in ExoPlayer on playerSurface, and any other link plays in the VideoView. The
 * play icon's FullVideoClickListener gets kind 0 for ExoPlayer and 1 for the VideoView. onPause
 * keeps the position and pauses. The end of the video, reported by the ExoPlayer listener or by
 * FullVideoCompletionListener, resets the position through onPlaybackCompleted, and onDestroy
 * releases ExoPlayer.
 */
package com.torritra.ui.activity

import android.net.Uri
import android.os.Bundle
import android.view.View
import app.ui.callbacks.FullVideoBaseActivity
import app.ui.callbacks.FullVideoClickListener
import app.ui.callbacks.FullVideoCompletionListener
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.torritra.bdc2023.R
import com.torritra.di.Store
import databinding.ActivityFullVideoBinding
import playback.PlaybackHost

/**
 * A video full screen (extra "videoUrl", on the backend when it names no scheme): a web address
 * plays in ExoPlayer, a file of the device in the VideoView. The play icon starts it at the
 * position that pausing kept; at its end the play icon and thumbnail show again.
 */
class FullVideoActivity : FullVideoBaseActivity<ActivityFullVideoBinding>("FullVideoActivity"), PlaybackHost {
    @JvmField
    var binding: ActivityFullVideoBinding? = null

    @JvmField
    var player: ExoPlayer? = null

    /**
     * In milliseconds, the unit both players use for position.
     */
    @JvmField
    var playbackPosition = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setBindingLayout(R.layout.activity_full_video)
        val binding = getBinding().also { binding = it }
        val link = intent.getStringExtra("videoUrl") ?: ""
        // For example "videos/a.mp4" has no scheme, so it becomes Store.baseurl followed by
        // "videos/a.mp4"; a link that already has a scheme is kept unchanged.
        val uri = Uri.parse(if (Uri.parse(link).scheme == null) Store.baseurl + link else link)
        if (uri.scheme == "http" || uri.scheme == "https") {
            binding.videoView.visibility = View.GONE
            player = ExoPlayer.Builder(this).build().apply {
                setVideoSurfaceView(binding.playerSurface)
                setMediaItem(MediaItem.fromUri(uri))
                addListener(object : Player.Listener {
                    override fun onPlaybackStateChanged(state: Int) {
                        if (state == Player.STATE_ENDED) onPlaybackCompleted()
                    }
                })
                // Prepared only; playback starts when the play icon is tapped.
                prepare()
            }
            binding.playIcon.setOnClickListener(FullVideoClickListener(this, 0))
        } else {
            binding.playerSurface.visibility = View.GONE
            binding.videoView.setVideoURI(uri)
            binding.videoView.setOnCompletionListener(FullVideoCompletionListener(this))
            binding.playIcon.setOnClickListener(FullVideoClickListener(this, 1))
        }
    }

    override fun onPause() {
        super.onPause()
        // ExoPlayer's Long position is cut to Int; with no ExoPlayer the VideoView's position is
        // used, and 0 if the binding is gone.
        playbackPosition = player?.currentPosition?.toInt() ?: binding?.videoView?.currentPosition ?: 0
        player?.pause()
        binding?.videoView?.pause()
        binding?.playIcon?.visibility = View.VISIBLE
    }

    override fun onDestroy() {
        // Released before super so that the player's resources are freed with the activity.
        player?.release()
        super.onDestroy()
    }

    override fun onPlaybackCompleted() {
        playbackPosition = 0
        binding?.playIcon?.visibility = View.VISIBLE
        binding?.thumbnailImage?.visibility = View.VISIBLE
    }
}
