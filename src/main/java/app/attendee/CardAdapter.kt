package app.attendee

import androidx.recyclerview.widget.RecyclerView
import bindings.RoomItemBinding

/** Its list is not part of this build yet; TaskRunner re-enables a tapped card's action view. */
class CardAdapter {
    class ViewHolder(@JvmField val binding: RoomItemBinding) : RecyclerView.ViewHolder(binding.getRoot())
}
