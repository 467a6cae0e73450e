package app.common.ui

import app.ui.sessions.SwitchListener

/** Switch listener that does nothing. */
internal class NoOpSwitchListener : SwitchListener {
    /**
     * Left empty so callers that need a SwitchListener can pass one that ignores changes.
     */
    override fun onSwitchChanged(position: Int, isSelected: Boolean) {
    }
}
