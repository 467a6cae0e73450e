package contestadapters

import bottomsheets.ProfileSheetListener

/** The profile of a response's author closed; the list has nothing to update. */
class AttendeeDialogListener : ProfileSheetListener {
    override fun onDismissed() {
    }
}
