/*
 * Edits a list of Tags in place: each row's text field writes every change straight into the tag
 * at the holder's current position. Only the last row shows the add button, whose tap goes to
 * ClickDispatcher with this adapter and the holder.
 */
package adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.widget.doAfterTextChanged
import androidx.recyclerview.widget.RecyclerView
import bindings.TagItemBinding
import app.dispatch.ClickDispatcher
import com.torritra.bdc2023.R
import com.torritra.models.feeds.Tags

/** The tags of a post being written, typed in place; the last row's add button adds another tag. */
class TagsAdapter(
    val tags: ArrayList<Tags>,
    val context: Context
) : RecyclerView.Adapter<TagsAdapter.TagHolder>() {

    class TagHolder(val binding: TagItemBinding) : RecyclerView.ViewHolder(binding.getRoot())

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        TagHolder(TagItemBinding(LayoutInflater.from(context).inflate(R.layout.item_tag, parent, false))).also { holder ->
            holder.binding.tagInput.doAfterTextChanged { text ->
                tags.getOrNull(holder.bindingAdapterPosition)?.name = text?.toString() ?: ""
            }
        }

    override fun getItemCount() = tags.size

    override fun onBindViewHolder(holder: TagHolder, position: Int) {
        // setText also triggers the watcher, which writes the same name back into the tag at this
        // position.
        holder.binding.tagInput.setText(tags[position].name)
        // For example, with 3 tags only position 2 shows the add button. After a tag is appended,
        // the former last row keeps its button until it is bound again.
        holder.binding.addTag.visibility = if (position == tags.size - 1) View.VISIBLE else View.GONE
        holder.binding.addTag.setOnClickListener(ClickDispatcher(this, holder))
    }
}
