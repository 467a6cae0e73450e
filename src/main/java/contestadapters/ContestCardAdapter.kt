/*
 * Shows each contest of a list it shares with the caller as one text row, and hands a row's click
 * to a ClickDispatcher built from that row's item and this adapter. The list is kept by reference,
 * not copied, so the caller must call a notify method after changing it.
 */
package contestadapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.dispatch.ClickDispatcher
import com.torritra.bdc2023.R
import com.torritra.models.contest.ContestListItem

/** Contest cards of other screens; a card opens the contest as ongoing or ended by its end time. */
class ContestCardAdapter(
    val contests: ArrayList<ContestListItem>,
    val context: Context
) : RecyclerView.Adapter<ContestCardAdapter.CardHolder>() {

    class CardHolder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.rowText)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        CardHolder(LayoutInflater.from(context).inflate(R.layout.item_list_row, parent, false))

    override fun getItemCount() = contests.size

    override fun onBindViewHolder(holder: CardHolder, position: Int) {
        val item = contests[position]
        holder.name.text = item.contestName
        // A new listener is made on every bind, so a recycled row always clicks through to the
        // item it shows now.
        holder.itemView.setOnClickListener(ClickDispatcher(item, this))
    }
}
