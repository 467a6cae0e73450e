/*
 * Lists response items as rows whose text is the ENTRY_ROW string filled with the response, its
 * author's name and a like count from ContestLikes. Each row also has a report action. A row's
 * click goes to a ClickDispatcher given this adapter and the item. The report action opens
 * ReportOptionsDialogFragment for the contest id, the item id and the row's position.
 */
package contestadapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.ui.callbacks.ContestLikes
import app.ui.sessions.ReportOptionsDialogFragment
import app.dispatch.ClickDispatcher
import com.torritra.bdc2023.R
import com.torritra.models.contest.ResponseContestItem

/** A contest's entries or a topic's responses with their likes; an author opens their profile, an entry can be reported. */
class ResponseContestAdapter(
    val responses: ArrayList<ResponseContestItem>,
    val context: Context,
    val contestId: String?
) : RecyclerView.Adapter<ResponseContestAdapter.ResponseHolder>() {

    class ResponseHolder(view: View) : RecyclerView.ViewHolder(view) {
        val response: TextView = view.findViewById(R.id.rowText)
        val report: TextView = view.findViewById(R.id.rowAction)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ResponseHolder(LayoutInflater.from(context).inflate(R.layout.item_list_row, parent, false))

    override fun getItemCount() = responses.size

    override fun onBindViewHolder(holder: ResponseHolder, position: Int) {
        val item = responses[position]
        // user may be null here; then both name parts are null and the author part of the row is
        // empty.
        holder.response.text = context.getString(R.string.ENTRY_ROW, item.response,
            listOfNotNull(item.user?.firstName, item.user?.lastName).joinToString(" "), ContestLikes.likesCount(item))
        holder.itemView.setOnClickListener(ClickDispatcher(this, item))
        holder.report.visibility = View.VISIBLE
        holder.report.text = context.getString(R.string.REPORT)
        holder.report.setOnClickListener {
            // The cast to FragmentActivity runs only when report is tapped, so a context of
            // another type throws ClassCastException on the tap, not on bind.
            ReportOptionsDialogFragment.newInstance(true, contestId, item.id, position)
                .show((context as FragmentActivity).supportFragmentManager, ReportOptionsDialogFragment.TAG)
        }
    }
}
