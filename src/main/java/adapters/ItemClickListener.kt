/*
 * Opens an attendee's profile bottom sheet for a row position fixed when the listener is built.
 * onClick looks the attendee up in the adapter's current list and prefers userId over id. It
 * returns without acting if the position is out of range or both ids are null.
 */
package adapters

import android.view.View
import androidx.fragment.app.FragmentActivity
import app.attendee.AttendeeListAdapter
import bottomsheets.AttendeeProfileBottomSheet

/** A tap on an attendee row opens the attendee's profile. */
class ItemClickListener(
    private val adapter: AttendeeListAdapter,
    private val position: Int,
    private val holder: AttendeeListAdapter.AttendeeViewHolder
) : View.OnClickListener {
    override fun onClick(v: View?) {
        val attendee = adapter.attendees.getOrNull(position) ?: return
        val attendeeId = attendee.userId ?: attendee.id ?: return
        AttendeeProfileBottomSheet.newInstance(position, adapter.cameFrom, "", attendeeId)
            .show((adapter.activity as FragmentActivity).supportFragmentManager, AttendeeProfileBottomSheet.TAG)
    }
}
