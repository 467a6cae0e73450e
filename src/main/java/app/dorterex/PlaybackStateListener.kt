package app.dorterex

import app.attendee.ContentStore

class PlaybackStateListener(private val fragment: DorteRexViewProfileBottomSheetFragment):ContentStore.PlaybackListener {
    /**
     * Marks a bookmark as pending and stores url; a video removes it, anything else adds it.
     */
    override fun onPlaybackChanged(isVideo: Boolean, url: String?, audioPosition: Int, ) {
        fragment.bookmarkPending = true
        fragment.videoUrl = url ?: ""
        if(isVideo){
            fragment.fetchRemoveBookmark()
        }else{
            fragment.fetchAddBookmark()
        }
    }
}
