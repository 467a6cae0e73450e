package base

import com.torritra.ui.activity.event_list.EventListActivity

/** Tap on a row of the all-events list; the same as a tap on an ongoing-event card. */
class AllEventsCallback(activity: EventListActivity) : EventListCallback(activity)
