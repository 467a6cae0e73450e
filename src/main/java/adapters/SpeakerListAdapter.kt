/*
 * Shows speaker names from speakers when cameFrom equals the simple class name of
 * SessionListDetailBottomSheetFragment, and from speakerDetails for any other value. Each row is
 * enabled on bind, and its tap goes to ClickDispatcher with this adapter and the holder. source is
 * only stored here.
 */
package adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ui.sessions.SessionListDetailBottomSheetFragment
import app.dispatch.ClickDispatcher
import com.torritra.bdc2023.R
import com.torritra.models.session.SpeakersItem

/**
 * Speakers of a session (in the session sheet: speakers) or of the event (speakerDetails); a row
 * opens the speaker's profile.
 */
class SpeakerListAdapter(
    val context: Context,
    val cameFrom: String,
    val source: String,
    val speakers: ArrayList<SpeakersItem?> = arrayListOf(),
    val speakerDetails: ArrayList<SpeakersItem?> = arrayListOf()
) : RecyclerView.Adapter<SpeakerListAdapter.SpeakerViewHolder>() {

    class SpeakerViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.rowText)
    }

    /**
     * Re-evaluated on each access, but cameFrom is a val, so count and bind read the same list.
     * For example, "SessionListDetailBottomSheetFragment" selects speakers.
     */
    private val shown get() = if (cameFrom == SessionListDetailBottomSheetFragment::class.java.simpleName) speakers else speakerDetails

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        SpeakerViewHolder(LayoutInflater.from(context).inflate(R.layout.item_list_row, parent, false))

    override fun getItemCount() = shown.size

    override fun onBindViewHolder(holder: SpeakerViewHolder, position: Int) {
        // Null entries bind as empty text.
        holder.name.text = shown[position]?.name
        // Set on every bind so that a recycled row does not keep the enabled state left by another
        // row's tap.
        holder.itemView.isEnabled = true
        holder.itemView.setOnClickListener(ClickDispatcher(this, holder))
    }
}
