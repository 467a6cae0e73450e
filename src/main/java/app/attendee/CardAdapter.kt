package app.attendee

import androidx.recyclerview.widget.RecyclerView
import bindings.RoomItemBinding

/** TaskRunner re-enables a tapped card's action view. */
class CardAdapter {
    class ViewHolder(@JvmField val binding: RoomItemBinding) : RecyclerView.ViewHolder(binding.getRoot())
}
