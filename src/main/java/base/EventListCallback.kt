package base

import com.torritra.models.event_list.EventListItem
import com.torritra.ui.activity.event_list.EventListActivity

/** Tap on an event card: that event becomes the selected one. */
open class EventListCallback(protected val activity: EventListActivity) {
    fun onEventClick(item: EventListItem) {
        activity.selectedEvent = item
    }
}
