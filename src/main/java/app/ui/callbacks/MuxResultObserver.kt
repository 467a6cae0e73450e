package app.ui.callbacks

import androidx.lifecycle.Observer
import app.session.listeners.MuxErrorReporter
import com.torritra.models.common.CommonResponse
import com.torritra.ui.activity.session.SessionDetailActivity

/** The backend's answer to the video's interaction: an error answer is reported. */
class MuxResultObserver(private val activity: SessionDetailActivity, private val reporter: MuxErrorReporter) : Observer<CommonResponse<*>?> {
    override fun onChanged(value: CommonResponse<*>?) {
        value?.error?.let { reporter.report(it.message) }
    }
}
