/*
 * Lists events by name, shows the one whose id equals currentEventId in bold, and hands a tapped
 * event to the callback. updateEvents replaces the whole list and redraws it.
 */
package app.support

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import base.MultiEventCallback
import com.torritra.bdc2023.R
import com.torritra.models.event_list.EventListItem

/** The drawer's list of the events the user is signed in to; the current one is in bold. */
class MultiEventAdapter(
    private val context: Context,
    private val currentEventId: Int,
    private val callback: MultiEventCallback,
) : RecyclerView.Adapter<MultiEventAdapter.EventHolder>() {
    /**
     * Starts empty, so no rows appear until updateEvents is called.
     */
    private val events = ArrayList<EventListItem>()

    class EventHolder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.tvEventName)
    }

    fun updateEvents(list: List<EventListItem>?) {
        events.clear()
        // A null list leaves the adapter empty.
        list?.let { events.addAll(it) }
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        EventHolder(LayoutInflater.from(context).inflate(R.layout.item_event_row, parent, false))

    override fun getItemCount() = events.size

    override fun onBindViewHolder(holder: EventHolder, position: Int) {
        val event = events[position]
        holder.name.text = event.name
        // The typeface is set on every bind, because a recycled row would otherwise keep a
        // previous row's bold.
        holder.name.setTypeface(null, if (event.id == currentEventId) Typeface.BOLD else Typeface.NORMAL)
        // Each listener captures the event bound at this position.
        holder.itemView.setOnClickListener { callback.onEventSelected(event) }
    }
}
