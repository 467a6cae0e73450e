package app.ui.sessions

import android.view.ViewGroup
import androidx.lifecycle.Observer
import app.common.ui.AppUtils
import com.torritra.bdc2023.R
import com.torritra.models.common.CommonResponse

/** The answer to a report (kind 0 a contest entry, 1 a feed post): said, and the sheet closes once it is taken. */
class ReportResultObserver(private val fragment: ReportOptionsDialogFragment, private val kind: Int) : Observer<CommonResponse<Any>> {
    override fun onChanged(value: CommonResponse<Any>) {
        val activity = fragment.activityToPass
        val message = if (value.success != null) activity.getString(if (kind == 0) R.string.ENTRY_REPORTED else R.string.POST_REPORTED)
        else value.error?.message ?: activity.getString(R.string.SOMETHING_WENT_WRONG)
        AppUtils.showMessage(activity, message, activity.window.decorView as ViewGroup, 3000, value.success == null)
        if (value.success != null && fragment.isAdded) fragment.dismiss()
    }
}
