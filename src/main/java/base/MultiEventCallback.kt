package base

import android.content.Intent
import app.common.ui.PreferenceStore
import com.torritra.models.event_list.EventListItem
import com.torritra.ui.activity.main.MainActivity
import config.EnvironmentConfig

/**
 * Tap on another event in the drawer: its stored login becomes the current one and the main
 * screen opens for it. loggedInUsers is the MultiEventLoggedInUsersData map, keyed by event id.
 */
class MultiEventCallback(private val activity: MainActivity, private val loggedInUsers: HashMap<String, Any>?) {
    fun onEventSelected(event: EventListItem) {
        val eventId = event.id ?: return
        if (eventId == EnvironmentConfig.eventId()) return
        val user = loggedInUsers?.get(eventId.toString()) as? Map<*, *> ?: return
        PreferenceStore.getInstance(activity)?.putString("AccessToken", user["accessToken"] as? String ?: "")
        EnvironmentConfig.saveEventId(activity, eventId)
        activity.onUserDataUpdated()
        activity.startActivity(Intent(activity, MainActivity::class.java))
        activity.finish()
    }
}
