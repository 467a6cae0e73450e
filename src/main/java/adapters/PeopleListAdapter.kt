/*
 * Shows speaker names from one of three lists, chosen by comparing cameFrom with the simple class
 * names of AgendaAdapter and UpcomingSessionAdapter; any other value selects speakers. Each row is
 * enabled on bind, and its tap goes to ClickDispatcher with this adapter and the holder. agendaId
 * and agendaItem are only stored here.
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
import com.torritra.models.session.AgendaInfo
import com.torritra.models.session.SpeakersItem

/**
 * Speaker rows by cameFrom: a session's speakers in the agenda (the row opens the session sheet),
 * an upcoming session's speakers, or the event's speakers (the row opens the speaker profile).
 */
class PeopleListAdapter(
    val context: Context,
    val cameFrom: String,
    val speakers: ArrayList<SpeakersItem?> = arrayListOf(),
    val sessionSpeakers: ArrayList<SpeakersItem?> = arrayListOf(),
    val upcomingSpeakers: ArrayList<SpeakersItem?> = arrayListOf(),
    val agendaId: Int = 0,
    val agendaItem: AgendaInfo = AgendaInfo()
) : RecyclerView.Adapter<PeopleListAdapter.PersonHolder>() {

    class PersonHolder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.rowText)
    }

    /**
     * This is a getter, not a stored list, but cameFrom is a val, so count and bind read the same
     * list. For example, cameFrom "UpcomingSessionAdapter" gives upcomingSpeakers.
     */
    private val shown
        get() = when (cameFrom) {
            AgendaAdapter::class.java.simpleName -> sessionSpeakers
            UpcomingSessionAdapter::class.java.simpleName -> upcomingSpeakers
            else -> speakers
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        PersonHolder(LayoutInflater.from(context).inflate(R.layout.item_list_row, parent, false))

    override fun getItemCount() = shown.size

    override fun onBindViewHolder(holder: PersonHolder, position: Int) {
        // Null entries are allowed and bind as empty text.
        holder.name.text = shown[position]?.name
        // Set on every bind so that a recycled view does not keep an enabled state left over from
        // another row's tap.
        holder.itemView.isEnabled = true
        holder.itemView.setOnClickListener(ClickDispatcher(this, holder))
    }
}
