package app.dorterex

/** The booth's video player changed state (1 playing, 2 ended, 3 paused). */
interface PlayerStateListener {
    fun onPlaybackStateChanged(playbackState: Int)
}
