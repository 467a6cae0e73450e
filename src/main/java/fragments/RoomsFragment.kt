/*
 * Lists the event's rooms of one kind and can open one room's join dialog straight away.
 * onViewCreated binds the adapter to the `rooms` list and observes the view model. Each answer
 * refills that same list in place, notifies the adapter, then calls openLinkedRoom. The request is
 * sent last, with the kind taken from roomType, which is the only thing a subclass changes. The
 * linked-room argument is removed once its dialog is shown, so later answers don't show it again.
 */
package fragments

import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.attendee.RoomsAdapter
import bottomsheets.RoomDialogFragment
import com.torritra.bdc2023.R
import com.torritra.models.roomresponse.RoomsItem
import com.torritra.models.tagging.EntityHoverRoomResponse
import com.torritra.viewmodels.room.RoomViewModel

/** The event's rooms; a room opens its join dialog. */
open class RoomsFragment : Fragment() {
    /** The kind of rooms listed. */
    protected open val roomType = "ROOM"
    /**
     * Scoped to this fragment by viewModels(), so it outlives a recreated view but not the
     * fragment.
     */
    private val viewModel by viewModels<RoomViewModel>()
    /**
     * The adapter keeps this very list, so answers must clear and refill it rather than assign a
     * new one.
     */
    private val rooms = ArrayList<RoomsItem?>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_rooms, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val list = view.findViewById<RecyclerView>(R.id.rvRooms)
        list.layoutManager = LinearLayoutManager(requireContext())
        // The adapter also receives this fragment's class name, which is "LoungeFragment" for the
        // lounge subclass.
        list.adapter = RoomsAdapter(rooms, requireActivity(), requireContext(), javaClass.simpleName)
        viewModel.rooms.observe(viewLifecycleOwner) {
            rooms.clear()
            // A missing success or data leaves the list empty, so an error answer clears the rows
            // shown.
            rooms.addAll(it.success?.data.orEmpty())
            list.adapter?.notifyDataSetChanged()
            // Runs on every answer; it does nothing once the argument is gone or while the room
            // isn't in the list.
            openLinkedRoom()
        }
        // Sent after observing; the answer arrives through the observer above.
        viewModel.getRooms(roomType)
    }

    /** A room that a tag or link opened the tab with (argument TAG_ENTITY_RESPONSE_DATA) opens its dialog once. */
    private fun openLinkedRoom() {
        val linked = arguments?.getParcelable<Parcelable>("TAG_ENTITY_RESPONSE_DATA") ?: return
        val roomId = (linked as? EntityHoverRoomResponse)?.id
        // If the room is not in this answer, the argument stays, so a later answer that has it can
        // still open the dialog.
        val room = rooms.firstOrNull { it?.id == roomId } ?: return
        // Removed before showing, so a repeated answer (say after returning to the tab) does not
        // open a second dialog.
        arguments?.remove("TAG_ENTITY_RESPONSE_DATA")
        RoomDialogFragment.newInstance(room, room.id ?: "").show(parentFragmentManager, RoomDialogFragment.TAG)
    }
}

/** The lounge's tables (argument "type"), in the same rows as the rooms. */
class LoungeFragment : RoomsFragment() {
    /**
     * The subclass changes only the kind it asks for; the list, adapter and linked-room handling
     * come from RoomsFragment.
     */
    override val roomType = "LOUNGE"

    companion object {
        fun newInstance(type: Int, cameFrom: String) = LoungeFragment().apply {
            arguments = Bundle().apply {
                putInt("type", type)
                putString("camefrom", cameFrom)
            }
        }
    }
}
