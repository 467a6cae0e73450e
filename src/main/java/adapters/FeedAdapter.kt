package adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.exoplayer2.ui.ClickDispatcher
import com.torritra.bdc2023.R
import com.torritra.models.feeds.FeedsItem

/** The posts of the event feed; a post opens its detail. */
class FeedAdapter(
    val feeds: ArrayList<FeedsItem>,
    val context: Context
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    class FeedHolder(view: View) : RecyclerView.ViewHolder(view) {
        val text: TextView = view.findViewById(R.id.rowText)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        FeedHolder(LayoutInflater.from(context).inflate(R.layout.item_list_row, parent, false))

    override fun getItemCount() = feeds.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as FeedHolder).text.text = feeds[position].text
        holder.itemView.setOnClickListener(ClickDispatcher(this, holder))
    }
}
