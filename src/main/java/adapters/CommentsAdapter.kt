/*
 * Reuses the shared list row layout: rowText shows the comment, and rowAction shows the author's
 * name and takes the tap. Each bind sets the author visible, along with its text and click target.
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
import com.torritra.models.feeds.CommentsItem

/** Comments of a feed post; a comment's author opens their profile. */
class CommentsAdapter(
    val comments: ArrayList<CommentsItem>,
    val context: Context
) : RecyclerView.Adapter<CommentsAdapter.CommentHolder>() {

    class CommentHolder(view: View) : RecyclerView.ViewHolder(view) {
        val comment: TextView = view.findViewById(R.id.rowText)
        val author: TextView = view.findViewById(R.id.rowAction)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        CommentHolder(LayoutInflater.from(context).inflate(R.layout.item_list_row, parent, false))

    override fun getItemCount() = comments.size

    override fun onBindViewHolder(holder: CommentHolder, position: Int) {
        val item = comments[position]
        holder.comment.text = item.comment
        holder.author.visibility = View.VISIBLE
        // listOfNotNull skips missing name parts, so a first name alone gives just that name and a
        // missing user gives "".
        holder.author.text = listOfNotNull(item.user?.firstName, item.user?.lastName).joinToString(" ")
        holder.author.setOnClickListener(ClickDispatcher(this, item))
    }
}
