package contestadapters

import bottomsheets.ProfileSheetListener

/** The profile of a quiz participant closed; the list has nothing to update. */
class AttendeeQuizListener : ProfileSheetListener {
    override fun onDismissed() {
    }
}
