/*
 * Shows sponsor names from exhibitors when cameFrom equals the simple class name of
 * SessionListDetailBottomSheetFragment, and from exhibitorDetails for any other value. Each row is
 * enabled on bind, and its tap goes to ClickDispatcher with this adapter and the holder. source,
 * sponsorId and sponsorName are only stored here.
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
import com.torritra.models.dorteRex.ExhibitorItem

/**
 * Sponsors of a session (in the session sheet: exhibitors) or of a section (exhibitorDetails); a
 * row opens the sponsor's booth.
 */
class SponsorAdapter(
    val context: Context,
    val cameFrom: String,
    val source: String,
    val exhibitors: ArrayList<ExhibitorItem?> = arrayListOf(),
    val exhibitorDetails: ArrayList<ExhibitorItem?> = arrayListOf(),
    val sponsorId: String = "",
    val sponsorName: String = ""
) : RecyclerView.Adapter<SponsorAdapter.SponsorViewHolder>() {

    class SponsorViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.rowText)
    }

    /**
     * A getter, but cameFrom is a val, so count and bind read the same list. For example, any
     * cameFrom other than that fragment's name gives exhibitorDetails.
     */
    private val shown get() = if (cameFrom == SessionListDetailBottomSheetFragment::class.java.simpleName) exhibitors else exhibitorDetails

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        SponsorViewHolder(LayoutInflater.from(context).inflate(R.layout.item_list_row, parent, false))

    override fun getItemCount() = shown.size

    override fun onBindViewHolder(holder: SponsorViewHolder, position: Int) {
        // Null entries bind as empty text.
        holder.name.text = shown[position]?.name
        // Set on every bind so that a recycled row does not keep the enabled state left by another
        // row's tap.
        holder.itemView.isEnabled = true
        holder.itemView.setOnClickListener(ClickDispatcher(this, holder))
    }
}
