package playback

/** A screen that plays a video and is told when it has played to its end. */
interface PlaybackHost {
    fun onPlaybackCompleted()
}
