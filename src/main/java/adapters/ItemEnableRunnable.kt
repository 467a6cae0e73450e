package adapters

import app.attendee.SessionResultsAdapter

/** Enables a session result row again once its feedback dialog is up (kind 0, the only one). */
class ItemEnableRunnable(private val holder: SessionResultsAdapter.ResultHolder, private val kind: Int) : Runnable {
    override fun run() {
        holder.binding?.itemContainer?.isEnabled = true
    }
}
