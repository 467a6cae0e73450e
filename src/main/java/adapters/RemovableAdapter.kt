/*
 * Shows a list of strings, each row with a remove label whose tap goes to ClickDispatcher with the
 * holder and this adapter. The adapter itself never edits items, and onItemRemoved is only stored
 * here.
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

/** A list of picked items (files, people) each with a remove action; onItemRemoved follows a removal. */
class RemovableAdapter(
    val items: ArrayList<String>,
    val context: Context,
    val onItemRemoved: () -> Unit
) : RecyclerView.Adapter<RemovableAdapter.ItemHolder>() {

    class ItemHolder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.rowText)
        val remove: TextView = view.findViewById(R.id.rowAction)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ItemHolder(LayoutInflater.from(context).inflate(R.layout.item_list_row, parent, false))

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: ItemHolder, position: Int) {
        holder.name.text = items[position]
        // The shared item_list_row layout is also used by rows that never touch rowAction, so this
        // adapter makes it visible itself on every bind.
        holder.remove.visibility = View.VISIBLE
        holder.remove.text = context.getString(R.string.REMOVE)
        holder.remove.setOnClickListener(ClickDispatcher(holder, this))
    }
}
