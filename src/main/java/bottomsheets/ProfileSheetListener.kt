package bottomsheets

/** Told when a profile sheet opened from a list row closes. */
interface ProfileSheetListener {
    fun onDismissed()
}
