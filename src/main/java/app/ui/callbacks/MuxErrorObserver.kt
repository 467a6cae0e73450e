package app.ui.callbacks

import androidx.lifecycle.Observer
import app.session.listeners.MuxErrorReporter

/** The video's interaction could not reach the backend. */
class MuxErrorObserver(private val reporter: MuxErrorReporter) : Observer<Throwable?> {
    override fun onChanged(value: Throwable?) {
        reporter.report(null)
    }
}
