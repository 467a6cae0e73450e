package listeners

/** What the booth's player and rooms report to the booth screen. */
interface ExhibitorActionListener {
    fun updateProgressBar(timeStamp: String?, playTime: String?)

    fun onRoomSelected(roomId: String?)

    fun setDuration(duration: String?)

    fun setProgress(duration: String?, position: String?)

    fun setPlaybackState(state: Int)
}
