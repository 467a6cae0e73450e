/*
 * Handles the event-switch dialog: cancelling dismisses the activity's bottom sheet and finishes
 * the activity, while picking an item asks the activity to switch to that position with the given
 * user details map.
 */
package app.ui.callbacks

import android.content.Intent
import android.os.Build
import app.ui.sessions.SwitchEventDialog
import com.torritra.ui.activity.ViewAllNavigationActivity

class ViewAllNavigationCallback(
    val activity: ViewAllNavigationActivity,
    val userDetailsById: HashMap<Int, Boolean>
) : SwitchEventDialog.Callback {
    override fun onCancel() {
        activity.bottomSheetDialog?.dismiss()
        activity.finish()
    }

    override fun onItemSelected(position: Int) {

        // On Android 8.0 and later, a FINISH_PIP control broadcast goes out before the switch.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            val intent = Intent()
            intent.action = "pip_video_control"
            intent.putExtra("control_type", "FINISH_PIP")
            activity.sendBroadcast(intent)

        }
        activity.switchEvent(position,userDetailsById,activity)
    }
}
