package app.dorterex

import app.attendee.TeamMemberAdapter

class MemberBookmarkHandler(private val fragment: DorteRexViewProfileBottomSheetFragment):TeamMemberAdapter.MemberBookmarkListener {
    /**
     * Marks a bookmark as pending and stores the member id; a bookmarked member loses it, anything else adds it.
     */
    override fun onMemberBookmarkChanged(wasBookmarked: Boolean, memberId: String?, position: Int, ) {
        fragment.bookmarkPending = true
        fragment.videoUrl = memberId ?: ""
        if(wasBookmarked){
            fragment.fetchRemoveBookmark()
        }else{
            fragment.fetchAddBookmark()
        }
    }
}
