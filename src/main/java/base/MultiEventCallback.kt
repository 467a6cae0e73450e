package base

import android.content.Intent
import com.torritra.models.event_list.EventListItem
import com.torritra.ui.activity.ViewAllNavigationActivity
import com.torritra.ui.activity.main.MainActivity

/**
 * Tap on an event in the drawer: ViewAllNavigationActivity switches to it. loggedInUsers is the
 * MultiEventLoggedInUsersData map, keyed by event id.
 */
class MultiEventCallback(private val activity: MainActivity, private val loggedInUsers: HashMap<String, Any>?) {
    fun onEventSelected(event: EventListItem) {
        activity.startActivity(Intent(activity, ViewAllNavigationActivity::class.java).putExtra("eventId", event.id ?: 0))
    }
}
