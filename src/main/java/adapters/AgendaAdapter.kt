package adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.exoplayer2.ui.ClickDispatcher
import com.torritra.bdc2023.R
import com.torritra.models.session.AgendaInfo

/** The agenda's sessions: a row opens the session sheet, the CEP mark its credits. */
class AgendaAdapter(
    val agendaItems: ArrayList<AgendaInfo?>,
    val context: Context,
    val cameFrom: String
) : RecyclerView.Adapter<AgendaAdapter.AgendaHolder>() {

    class AgendaHolder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.rowText)
        val cep: TextView = view.findViewById(R.id.rowAction)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        AgendaHolder(LayoutInflater.from(context).inflate(R.layout.item_list_row, parent, false))

    override fun getItemCount() = agendaItems.size

    override fun onBindViewHolder(holder: AgendaHolder, position: Int) {
        val item = agendaItems[position]
        holder.title.text = item?.title
        holder.itemView.setOnClickListener(ClickDispatcher(this, holder))
        if (item?.cepEligibilityData != null) {
            holder.cep.visibility = View.VISIBLE
            holder.cep.text = context.getString(R.string.CEP)
            holder.cep.setOnClickListener(ClickDispatcher(item, this))
        } else {
            holder.cep.visibility = View.GONE
        }
    }
}
