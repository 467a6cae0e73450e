package schedule

import android.app.Activity

/** A screen that uploads a file on behalf of its host activity. */
interface ScheduleActivity {
    fun getHostActivity(): Activity
}
