/*
 * Shows a list of contests that it shares with the caller as text rows, and sends each row's click
 * to a ClickDispatcher given this adapter and the row's item. Through this adapter's public fields
 * the dispatcher can reach context, launcherContext and contestState. Rows are inflated from
 * context, and launcherContext is kept as a separate field.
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

/** The contests of one status (contestState); a contest opens its screen from launcherContext. */
class ContestListAdapter(
    val contests: ArrayList<ContestListItem>,
    val context: Context,
    val launcherContext: Context,
    val contestState: ContestState
) : RecyclerView.Adapter<ContestListAdapter.ContestHolder>() {

    /** The status tab the list shows (a ContestStatus name). */
    class ContestState(var selectedContestType: String)

    class ContestHolder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.rowText)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ContestHolder(LayoutInflater.from(context).inflate(R.layout.item_list_row, parent, false))

    override fun getItemCount() = contests.size

    override fun onBindViewHolder(holder: ContestHolder, position: Int) {
        val item = contests[position]
        holder.name.text = item.contestName
        // Replacing the listener on each bind keeps a recycled row tied to the contest at its
        // current position.
        holder.itemView.setOnClickListener(ClickDispatcher(this, item))
    }
}
