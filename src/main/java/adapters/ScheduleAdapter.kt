/*
 * Binds meeting rows and decides for each meeting which buttons show: a pending meeting the user
 * received gets Confirm and Decline, an approved one gets a join label and Cancel, and any other
 * status hides both. Both answers go through send. send records the choice and the row's binding
 * in the adapter's shared fields, disables the join button, and only then calls answer with the
 * row's current position.
 */
package adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.common.ui.AppUtils
import bindings.ScheduleItemBinding
import com.torritra.bdc2023.R
import com.torritra.models.meeting.ListSchedule

/**
 * My Meetings' rows: a meeting the user was asked to is confirmed or declined, an approved one
 * joined or cancelled; answer is told the row and the meeting, with the answer in confirmStatus
 * (YES or NO) and the row's views in binding.
 */
class ScheduleAdapter(
    val schedules: ArrayList<ListSchedule?>,
    private val context: Context,
    val meetingMode: String?,
    val emptyListener: EmptyListener,
    private val answer: (Int, ListSchedule) -> Unit
) : RecyclerView.Adapter<ScheduleAdapter.ScheduleHolder>() {
    /**
     * The last answer sent, "YES" or "NO", and null until a button is tapped. Each tap on any row
     * overwrites it.
     */
    var confirmStatus: String? = null
    var binding: ScheduleItemBinding? = null

    fun interface EmptyListener {
        fun onEmpty()
    }

    class ScheduleHolder(val binding: ScheduleItemBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ScheduleHolder(ScheduleItemBinding(LayoutInflater.from(context).inflate(R.layout.item_schedule, parent, false)))

    override fun getItemCount() = schedules.size

    override fun onBindViewHolder(holder: ScheduleHolder, position: Int) {
        val meeting = schedules[position] ?: return
        val row = holder.binding
        row.rowText.text = context.getString(R.string.MEETING_ROW, meeting.date, meeting.time, meeting.title, meeting.withName, meeting.meetingStatus)
        // received is a nullable Boolean, so only true counts. A PENDING meeting with received
        // null or false shows no buttons.
        val asked = meeting.meetingStatus == "PENDING" && meeting.received == true
        val approved = meeting.meetingStatus == "APPROVED"
        row.joinButton.visibility = if (asked || approved) View.VISIBLE else View.GONE
        // Cancel copies the join button's visibility, so the two show or hide together.
        row.cancelButton.visibility = row.joinButton.visibility
        // Re-enabled on each bind because send disables it and the view may be recycled for
        // another meeting.
        row.joinButton.isEnabled = true
        // Confirm takes precedence over the mode check. For an approved meeting, online mode with
        // isOnsite true gives Join Virtually, and every other case gives Join Meeting.
        row.joinButton.text = when {
            asked -> context.getString(R.string.CONFIRM)
            AppUtils.isOnlineMode(meetingMode) && meeting.isOnsite == true -> context.getString(R.string.JOIN_VIRTUALLY)
            else -> context.getString(R.string.JOIN_MEETING)
        }
        row.cancelButton.text = context.getString(if (asked) R.string.DECLINE else R.string.CANCEL)
        // Only an asked meeting's join button sends YES. For an approved meeting the listener is
        // cleared, so its join button does nothing here.
        row.joinButton.setOnClickListener(if (asked) View.OnClickListener { send(holder, meeting, "YES") } else null)
        // Both Cancel and Decline send NO.
        row.cancelButton.setOnClickListener { send(holder, meeting, "NO") }
    }

    private fun send(holder: ScheduleHolder, meeting: ListSchedule, confirm: String) {
        confirmStatus = confirm
        binding = holder.binding
        holder.binding.joinButton.isEnabled = false
        // The position is read at tap time, so it matches the list even after earlier rows were
        // removed.
        answer(holder.bindingAdapterPosition, meeting)
    }
}
