/*
 * Keeps two lists: loaded holds everything passed to addAll, and agendaItems holds the rows
 * currently shown. addAll appends to loaded and adds only the matching new items to the shown
 * list, while the filter rebuilds the shown list from loaded. The search text published by the
 * filter is stored and reused by later addAll calls, and day is read at each check, so a change to
 * day applies from the next addAll or filter. Row and CEP taps are handed to ClickDispatcher.
 */
package adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.dispatch.ClickDispatcher
import com.torritra.bdc2023.R
import com.torritra.models.session.AgendaInfo

/**
 * The agenda's sessions: a row opens the session sheet, the CEP mark its credits. The rows shown
 * (agendaItems) are those loaded whose title holds the search text, of the chosen day ("" for all).
 */
class AgendaAdapter(
    val agendaItems: ArrayList<AgendaInfo?>,
    val context: Context,
    val cameFrom: String
) : RecyclerView.Adapter<AgendaAdapter.AgendaHolder>(), Filterable {
    var day = ""
    /**
     * The last published search text; addAll uses it so newly loaded pages follow the current
     * search.
     */
    private var searchText: CharSequence? = ""
    private val loaded = ArrayList<AgendaInfo?>()

    class AgendaHolder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.rowText)
        val cep: TextView = view.findViewById(R.id.rowAction)
    }

    /**
     * An empty day matches every day, and a null text matches every title. A null item matches
     * only when day is empty, because its title reads as "", which contains the empty text.
     */
    private fun shows(item: AgendaInfo?, text: CharSequence?) =
        (day.isEmpty() || item?.day == day) && item?.title.orEmpty().contains(text ?: "", ignoreCase = true)

    fun addAll(items: List<AgendaInfo>) {
        loaded.addAll(items)
        val from = agendaItems.size
        agendaItems.addAll(items.filter { shows(it, searchText) })
        // Only the appended range is announced; for example with 5 rows shown and 3 of 10 new
        // items matching, rows 5 to 7 are inserted.
        notifyItemRangeInserted(from, agendaItems.size - from)
    }

    fun clear() {
        loaded.clear()
        agendaItems.clear()
        notifyDataSetChanged()
    }

    override fun getFilter() = object : Filter() {
        // Runs on the filter's worker thread and only reads loaded; the shown list is replaced
        // later in publishResults.
        override fun performFiltering(text: CharSequence?) = FilterResults().apply { values = loaded.filter { shows(it, text) } }

        @Suppress("UNCHECKED_CAST")
        override fun publishResults(text: CharSequence?, results: FilterResults) {
            // Stored here, rather than in performFiltering, so it takes effect together with the
            // list it produced.
            searchText = text
            agendaItems.clear()
            agendaItems.addAll(results.values as List<AgendaInfo?>)
            notifyDataSetChanged()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        AgendaHolder(LayoutInflater.from(context).inflate(R.layout.item_list_row, parent, false))

    override fun getItemCount() = agendaItems.size

    override fun onBindViewHolder(holder: AgendaHolder, position: Int) {
        val item = agendaItems[position]
        holder.title.text = item?.title
        holder.itemView.setOnClickListener(ClickDispatcher(this, holder))
        // Holders are recycled, so the else branch has to hide a CEP mark left from an earlier
        // item.
        if (item?.cepEligibilityData != null) {
            holder.cep.visibility = View.VISIBLE
            holder.cep.text = context.getString(R.string.CEP)
            holder.cep.setOnClickListener(ClickDispatcher(item, this))
        } else {
            holder.cep.visibility = View.GONE
        }
    }
}
