package app.common.ui

import app.ui.sessions.ToggleListener

/** Toggle listener that does nothing. */
internal class NoOpToggleListener : ToggleListener {
    /**
     * Left empty so callers that need a ToggleListener can pass one that ignores toggles.
     */
    override fun onToggle(position: Int, isBookmarkType: Boolean) {
    }
}
