package adapters

import bottomsheets.ProfileSheetListener

/** The profile of a comment's author closed; the list has nothing to update. */
class CommentsListener : ProfileSheetListener {
    override fun onDismissed() {
    }
}
