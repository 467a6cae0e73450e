package app.attendee

import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

/** TaskRunner re-enables a tapped row through its holder. */
class EventFragment : Fragment() {
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
