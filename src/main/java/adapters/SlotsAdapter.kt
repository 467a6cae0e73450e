/*
 * Shows open meeting dates, tinting each by its own isSelected flag, and hands each row's tap to
 * ClickDispatcher with this adapter and the holder. selectedPosition is kept apart from the items'
 * flags. Binding reads only the flags, so changing selectedPosition alone changes no row's color.
 */
package adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.dispatch.ClickDispatcher
import com.torritra.bdc2023.R
import com.torritra.hdscomponents.util.HDSThemeColorHelper
import com.torritra.models.meeting.MeetingDate

/** The dates a meeting can be asked for; one is selected at a time. */
class SlotsAdapter(
    val dates: ArrayList<MeetingDate>,
    val context: Context,
    val listener: OnDateSelectedListener?
) : RecyclerView.Adapter<SlotsAdapter.SlotViewHolder>() {
    /** The selected date, -1 when none is. */
    var selectedPosition = -1

    interface OnDateSelectedListener {
        fun onDateSelected(date: String, shouldHaveTimeSlot: Boolean)
    }

    class SlotViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val date: TextView = view.findViewById(R.id.rowText)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        SlotViewHolder(LayoutInflater.from(context).inflate(R.layout.item_list_row, parent, false))

    override fun getItemCount() = dates.size

    override fun onBindViewHolder(holder: SlotViewHolder, position: Int) {
        val item = dates[position]
        // The date text is shown exactly as it arrives, with no formatting.
        holder.date.text = item.meetingOpenSlotsDate
        // The selected date gets the accent color and the others the primary font color, both
        // looked up by theme color names kept in string resources.
        holder.date.setTextColor(
            HDSThemeColorHelper.getColor(context, context.getString(if (item.isSelected) R.string.ACCENT_COLOR else R.string.PRIMARY_FONT_COLOR))
        )
        holder.itemView.setOnClickListener(ClickDispatcher(this, holder))
    }
}
