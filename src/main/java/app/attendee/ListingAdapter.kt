package app.attendee

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** TaskRunner re-enables a tapped row through its holder. */
class ListingAdapter {
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
