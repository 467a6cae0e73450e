package app.main.navigate

import androidx.lifecycle.Observer
import base.ActivityObserver.Companion.showAppUpdate
import com.torritra.models.common.CommonResponse
import com.torritra.ui.activity.main.MainActivity
import config.SessionState

/** Mode 4: the main screen's app-update answer; the check runs once per session. */
class ActivityObserver(private val activity: MainActivity, private val mode: Int) : Observer<CommonResponse<*>> {
    override fun onChanged(value: CommonResponse<*>) {
        SessionState.appUpdateChecked = true
        showAppUpdate(activity, value)
    }
}
