/*
 * Binds a list of rooms, any of which may be null, into item_room rows inflated with
 * layoutContext. Each row shows the name, the capacity through the ROOM_CAPACITY string and a live
 * marker, and its action view gets a ClickDispatcher built from the holder and this adapter.
 */
package app.attendee

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import bindings.RoomItemBinding
import app.dispatch.ClickDispatcher
import com.torritra.bdc2023.R
import com.torritra.models.roomresponse.RoomsItem

/** Rooms of the event or of a booth (cameFrom); a room opens its join dialog. */
class RoomsAdapter(
    val rooms: ArrayList<RoomsItem?>,
    val context: Activity,
    val layoutContext: Context,
    val cameFrom: String
) : RecyclerView.Adapter<RoomsAdapter.ViewHolder>() {

    class ViewHolder(@JvmField val binding: RoomItemBinding) : RecyclerView.ViewHolder(binding.getRoot())

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(RoomItemBinding(LayoutInflater.from(layoutContext).inflate(R.layout.item_room, parent, false)))

    override fun getItemCount() = rooms.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val room = rooms[position]
        holder.binding.roomName.text = room?.name
        // A null room or capacity sets the text to null, which clears whatever a recycled row
        // showed before.
        holder.binding.roomCapacity.text = room?.capacity?.let { layoutContext.getString(R.string.ROOM_CAPACITY, it) }
        // A null room or a null isLive counts as not live.
        holder.binding.roomLive.visibility = if (room?.isLive == true) View.VISIBLE else View.GONE
        // A recycled holder keeps its view's last enabled state, so each bind enables the action
        // view again.
        holder.binding.actionView.isEnabled = true
        holder.binding.actionView.setOnClickListener(ClickDispatcher(holder, this))
    }
}
