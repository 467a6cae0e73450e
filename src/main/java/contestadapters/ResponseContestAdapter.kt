package contestadapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.exoplayer2.ui.ClickDispatcher
import com.torritra.bdc2023.R
import com.torritra.models.contest.ResponseContestItem

/** Responses to a topic contest; a response's author opens their profile. */
class ResponseContestAdapter(
    val responses: ArrayList<ResponseContestItem>,
    val context: Context
) : RecyclerView.Adapter<ResponseContestAdapter.ResponseHolder>() {

    class ResponseHolder(view: View) : RecyclerView.ViewHolder(view) {
        val response: TextView = view.findViewById(R.id.rowText)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ResponseHolder(LayoutInflater.from(context).inflate(R.layout.item_list_row, parent, false))

    override fun getItemCount() = responses.size

    override fun onBindViewHolder(holder: ResponseHolder, position: Int) {
        val item = responses[position]
        holder.response.text = item.response
        holder.itemView.setOnClickListener(ClickDispatcher(this, item))
    }
}
