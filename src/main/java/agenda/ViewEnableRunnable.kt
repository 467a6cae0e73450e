package agenda

import android.view.View

/** A tapped view's click lock ends: it takes taps again. kind tells the caller's variant apart. */
open class ViewEnableRunnable(private val view: View, private val kind: Int) : Runnable {
    override fun run() {
        view.isEnabled = true
    }
}

/** The same lock end, under the name that other callers use. */
class ViewEnableTask(view: View, kind: Int) : ViewEnableRunnable(view, kind)
