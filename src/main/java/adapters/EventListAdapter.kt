/*
 * Shows event cards from items, which setEvents replaces and addEvents extends. The class is open,
 * so a subclass can override layoutId to inflate another layout, but EventHolder still looks up
 * tvEventName and tvEventDate, so that layout must contain both. A card tap goes to
 * callback.onEventClick with its item.
 */
package adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import base.EventListCallback
import com.torritra.bdc2023.R
import com.torritra.models.event_list.EventListItem

/** Cards of the ongoing events (horizontal list). */
open class EventListAdapter(private val context: Context, private val callback: EventListCallback) :
    RecyclerView.Adapter<EventListAdapter.EventHolder>() {
    /**
     * Nullable and public, so it can be set to null; the counting and binding below then treat it
     * as empty.
     */
    var items: MutableList<EventListItem>? = ArrayList()

    /**
     * Read on each onCreateViewHolder, so an override decides the layout of every card.
     */
    open val layoutId: Int get() = R.layout.item_event_card

    class EventHolder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.tvEventName)
        val dates: TextView = view.findViewById(R.id.tvEventDate)
    }

    fun setEvents(events: List<EventListItem>) {
        items = events.toMutableList()
        notifyDataSetChanged()
    }

    fun addEvents(events: List<EventListItem>) {
        // The start is taken before adding, so the inserted range begins at the old count.
        val start = itemCount
        items?.addAll(events)
        notifyItemRangeInserted(start, events.size)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        EventHolder(LayoutInflater.from(context).inflate(layoutId, parent, false))

    override fun getItemCount() = items?.size ?: 0

    override fun onBindViewHolder(holder: EventHolder, position: Int) {
        val item = items?.get(position) ?: return
        holder.name.text = item.name
        // A missing start or end date is shown as an empty string inside the format.
        holder.dates.text = context.getString(R.string.EVENT_DATES, item.startDate ?: "", item.endDate ?: "")
        holder.itemView.setOnClickListener { callback.onEventClick(item) }
    }
}
