/*
 * Shows each name as a suggestion row and hands the tap on the suggestion view to ClickDispatcher
 * with this adapter and the holder. onItemClick takes the tapped View rather than a position or a
 * name.
 */
package adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import bindings.SuggestionItemBinding
import app.dispatch.ClickDispatcher
import com.torritra.bdc2023.R

/** Names offered while typing a mention; a tapped name goes to onItemClick. */
class SuggestionAdapter(
    val names: ArrayList<String>,
    val context: Context,
    val onItemClick: (View) -> Unit
) : RecyclerView.Adapter<SuggestionAdapter.SuggestionHolder>() {

    class SuggestionHolder(val binding: SuggestionItemBinding) : RecyclerView.ViewHolder(binding.getRoot())

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        SuggestionHolder(SuggestionItemBinding(LayoutInflater.from(context).inflate(R.layout.item_suggestion, parent, false)))

    override fun getItemCount() = names.size

    override fun onBindViewHolder(holder: SuggestionHolder, position: Int) {
        holder.binding.suggestionView.text = names[position]
        // The listener is set on suggestionView, not on itemView, so only that view takes the tap.
        holder.binding.suggestionView.setOnClickListener(ClickDispatcher(this, holder))
    }
}
