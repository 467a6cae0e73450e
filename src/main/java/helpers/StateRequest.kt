package helpers

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import app.common.ui.AppUtils

object StateRequest {
    /** The user may not open this entity (ROOM, LOUNGE, AGENDA): show why. */
    fun showNotAccessible(context: Context, entityType: String, message: String) {
        val activity = context as? Activity ?: return
        AppUtils.showMessage(activity, message, activity.window.decorView as ViewGroup, 3000, true)
    }
}
