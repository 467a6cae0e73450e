package app.attendee

import androidx.recyclerview.widget.RecyclerView
import bindings.CaptionItemBinding

/** Its list is not part of this build yet; TaskRunner re-enables a tapped caption. */
class CaptionAdapter {
    class ViewHolder(@JvmField val binding: CaptionItemBinding) : RecyclerView.ViewHolder(binding.getRoot())
}
