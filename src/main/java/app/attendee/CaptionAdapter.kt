/*
 * Holds only the row holder type, which exposes its binding as a plain Java field.
 */
package app.attendee

import androidx.recyclerview.widget.RecyclerView
import bindings.CaptionItemBinding

/** TaskRunner re-enables a tapped caption. */
class CaptionAdapter {
    class ViewHolder(@JvmField val binding: CaptionItemBinding) : RecyclerView.ViewHolder(binding.getRoot())
}
