package listeners

/** Told when the soft keyboard comes up over the screen. */
fun interface KeyboardCallback {
    fun onKeyboardVisibilityChanged(visible: Boolean)
}
