/*
 * Reacts to results emitted by an observed LiveData in one of two modes, chosen by which public
 * constructor built the object. Mode 0 handles a picked event in the navigation activity: it
 * either asks the user to confirm switching events, opens the current event, or closes the screen.
 * Mode 1 handles the server's answer to a meeting response: it either marks the row approved and
 * sets up its buttons, or removes the row from the adapter. The private constructor keeps untyped
 * owner and host fields, and onChanged casts them back according to kind.
 */
package app.ui.callbacks

import adapters.ScheduleAdapter
import android.app.Activity
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import app.common.ui.AppUtils
import app.ui.sessions.SwitchEventDialog
import com.torritra.bdc2023.R
import com.torritra.models.common.CommonResponse
import com.torritra.models.event_list.EventListItem
import com.torritra.models.meeting.ListSchedule
import com.torritra.ui.activity.ViewAllNavigationActivity
import config.EnvironmentConfig
import dialogs.DialogTags

/**
 * The kind tag is set only by the two public constructors, so the casts in onChanged always match
 * the objects that were passed in.
 */
class EventResponseCallback private constructor(
    private val kind: Int,
    private val position: Int,
    private val owner: Any?,
    private val host: Any
) : Observer<Any?> {

    /**
     * Mode 0: owner is the map of selectable event positions and host is the navigation activity;
     * a null map makes any emitted event finish the activity.
     */
    constructor(events: HashMap<Int, Boolean>?, position: Int, nav:ViewAllNavigationActivity) : this(
        kind = 0,
        position = position,
        owner = events,
        host = nav
    )

    /**
     * Mode 1: position indexes adapter.schedules, the adapter is the owner and the activity is
     * used for strings and messages.
     */
    constructor(position: Int, adapter: ScheduleAdapter, activity: Activity) : this(
        kind = 1,
        position = position,
        owner = adapter,
        host = activity
    )

    override fun onChanged(t: Any?) {
        when (kind) {
            0 -> {
                val events = owner as HashMap<Int, Boolean>?
                val nav = host as ViewAllNavigationActivity
                // A null emission is ignored in mode 0 because the let block is skipped.
                val result = t as EventListItem?
                result?.let { event ->
                    if (events != null && events.containsKey(position)) {
                        val eventId = EnvironmentConfig.getEventId()
                        // For example, with current event id 7, position 7 calls openEvent
                        // directly, while position 9 shows the switch confirmation.
                        if (position != eventId) {
                            nav.switchEventDialog = SwitchEventDialog.newInstance(
                                nav.resources.getString(R.string.ARE_YOU_SURE_WANT_EXIT_EVENT),
                                nav.resources.getString(R.string.YOU_ARE_SWITCHING_TO),
                                event.name ?: "",
                                nav.resources.getString(R.string.SWITCH_),
                                nav.resources.getString(R.string.CANCEL),
                                position
                            )
                            // Making the dialog non-cancelable means it can only be closed through
                            // its own buttons.
                            nav.switchEventDialog?.isCancelable = false
                            (nav.activity as FragmentActivity).let {
                                nav.switchEventDialog?.show(it.supportFragmentManager, DialogTags.TAG)
                            }

                            // The listener is attached after show and gets both the activity and
                            // the events map.
                            nav.switchEventDialog?.listener = ViewAllNavigationCallback(nav, events)
                        } else {
                            nav.openEvent()
                        }

                    } else {
                        nav.finish()
                    }
                }
            }

            1 -> {
                val adapter = owner as ScheduleAdapter
                val activity = host as Activity
                // Mode 1 expects a CommonResponse; an error inside it skips all list changes.
                val response = t as CommonResponse<*>
                if (response.error == null) {
                    val scheduleList = response.success?.data as ListSchedule?
                    if (position < adapter.schedules.size) {
                        // Only the exact value "YES" keeps and approves the row; any other confirm
                        // status removes it.
                        if (adapter.confirmStatus == "YES") {
                            adapter.schedules[position]?.meetingStatus = "APPROVED"
                            // The onsite flag and location are copied from the response only in
                            // online mode.
                            if (AppUtils.isOnlineMode(adapter.meetingMode)) {
                                adapter.schedules[position]?.isOnsite = scheduleList?.isOnsite
                                adapter.schedules[position]?.location = scheduleList?.location
                            }
                            adapter.notifyItemRangeChanged(position, 1, null)
                            run {
                                // Join label: online mode with onsite true gives JOIN_VIRTUALLY,
                                // while any other combination gives JOIN_MEETING.
                                if (AppUtils.isOnlineMode(adapter.meetingMode)) {
                                    if (scheduleList?.isOnsite == true)
                                        adapter.binding?.joinButton?.setText(activity.getString(R.string.JOIN_VIRTUALLY))
                                    else
                                        adapter.binding?.joinButton?.setText(activity.getString(R.string.JOIN_MEETING))
                                } else {
                                    adapter.binding?.joinButton?.setText(activity.getString(R.string.JOIN_MEETING))
                                }
                            }
                            adapter.binding?.cancelButton?.setText(activity.getString(R.string.CANCEL))
                            adapter.binding?.joinButton?.isEnabled = true
                        } else {
                            // The toast appears only for a non-null, non-empty success message.
                            response.success?.message?.let {
                                if (it.length > 0)
                                    Toast.makeText(activity, it, Toast.LENGTH_SHORT).show()
                            }
                            // Removal is followed by a one-item notification. With 3 rows,
                            // removing position 1 leaves 2; removing the last row makes the size 0
                            // and calls emptyListener.
                            adapter.schedules.removeAt(position)
                            adapter.notifyItemRangeRemoved(position, 1)
                            if (adapter.schedules.size == 0)
                                adapter.emptyListener.onEmpty()
                        }
                    }
                } else {
                    AppUtils.showMessage(activity, null, response.error?.message.toString(), true)
                }

            }

        }
    }
}
