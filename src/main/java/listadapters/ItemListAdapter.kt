/*
 * Shows each string in items as one text row. onCreateViewHolder inflates item_list_row and caches
 * its label. onBindViewHolder sets the text and attaches a ClickDispatcher that is built from this
 * adapter and the holder.
 */
package listadapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.dispatch.ClickDispatcher
import com.torritra.bdc2023.R

/** A plain list of labels; a tapped row's position goes to onItemClick. */
class ItemListAdapter(
    val items: List<String>,
    val context: Context,
    val onItemClick: (Int) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Finds the label once per row, so rebinding a recycled row doesn't search its views again.
     */
    class ListItemHolder(view: View) : RecyclerView.ViewHolder(view) {
        val label: TextView = view.findViewById(R.id.rowText)
    }

    /**
     * attachToRoot is false because RecyclerView attaches the row itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        ListItemHolder(LayoutInflater.from(context).inflate(R.layout.item_list_row, parent, false))

    override fun getItemCount() = items.size

    /**
     * The cast holds because onCreateViewHolder only ever makes ListItemHolder.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as ListItemHolder).label.text = items[position]
        // Set again on every bind, so a recycled row reports for the holder it now belongs to.
        holder.itemView.setOnClickListener(ClickDispatcher(this, holder))
    }
}
