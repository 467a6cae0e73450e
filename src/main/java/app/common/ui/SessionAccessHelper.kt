package app.common.ui

import android.app.Activity
import android.content.Intent
import com.torritra.models.tagging.EntityHoverLoungeResponse
import com.torritra.models.tagging.EntityHoverResponse
import com.torritra.models.tagging.EntityHoverRoomResponse
import com.torritra.ui.activity.session.SessionDetailActivity

object SessionAccessHelper {
    /**
     * Opens what a tagged link points at: a room or a lounge table on the main screen's tab
     * (OpenRoomsAction, OpenLoungeAction, with tag as the source), or another session's screen.
     */
    fun openEntity(activity: Activity, response: EntityHoverResponse, tag: String, sessionId: String) {
        val data = response.linkItem?.data ?: return
        when (data.meta?.type) {
            "ROOM" -> OpenRoomsAction(activity, EntityHoverRoomResponse(data.id, data.name), tag).invoke()
            "LOUNGE" -> OpenLoungeAction(activity, EntityHoverLoungeResponse(data.id, data.name), tag).invoke()
            "AGENDA" -> if (data.id != sessionId) activity.startActivity(Intent(activity, SessionDetailActivity::class.java).putExtra("sessionId", data.id))
        }
    }
}
