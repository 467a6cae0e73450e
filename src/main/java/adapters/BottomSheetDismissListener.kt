package adapters

import bottomsheets.ProfileSheetListener

/** A speaker's profile opened from a speaker list closed; the list has nothing to update. */
class BottomSheetDismissListener : ProfileSheetListener {
    override fun onDismissed() {
    }
}
