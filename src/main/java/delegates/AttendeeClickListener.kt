package delegates

import android.view.View
import app.attendee.AttendeeListAdapter
import com.torritra.models.chat.Attendees

/** The bookmark button of a delegate row: bookmarks the attendee or removes the bookmark. */
class AttendeeClickListener(
    private val adapter: AttendeeListAdapter,
    private val attendee: Attendees,
    private val holder: AttendeeListAdapter.AttendeeViewHolder
) : View.OnClickListener {
    override fun onClick(v: View?) {
        attendee.isBookmark = !attendee.isBookmark
        val position = holder.bindingAdapterPosition
        adapter.notifyItemChanged(position)
        adapter.attendeeActionListener.onAttendeeAction(attendee.isBookmark, "BOOKMARK", position)
    }
}
