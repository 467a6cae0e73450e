package events

/** EventBus: a message for the current screen's snackbar. */
class MessageEvent(val message: String?)

/** EventBus: a bottom sheet opened (false) or closed (true) over the main screen. */
class BottomSheetEvent(val isVisible: Boolean)
