/*
 * Shows a room's name and capacity from its arguments and, on a tap, asks the activity-scoped
 * RoomViewModel to join roomId. The joining flag gates both observers so that only the first
 * answer after a tap is handled. Success stores the joined room's ids, shows the room in the
 * host's room container when the host is a BaseActivity, and dismisses; failure re-enables the
 * button and reports the error.
 */
package bottomsheets

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import app.common.ui.AppUtils
import app.common.ui.PreferenceStore
import app.ui.callbacks.BaseActivity
import com.torritra.bdc2023.R
import com.torritra.models.roomresponse.RoomsItem
import com.torritra.viewmodels.room.RoomViewModel

/**
 * A room to join (arguments "room" and "roomId"). Joining goes through RoomViewModel; the joined
 * room is stored and shown in the screen's room container.
 */
class RoomDialogFragment : DialogFragment() {
    /** This dialog asked to join; the room model's answers before that are an earlier dialog's. */
    private var joining = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.dialog_room, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // A missing room leaves both texts empty rather than failing, and the capacity is
        // formatted only when present.
        val room = requireArguments().getSerializable("room") as RoomsItem?
        val roomId = requireArguments().getString("roomId", "")
        view.findViewById<TextView>(R.id.tvRoomName).text = room?.name
        view.findViewById<TextView>(R.id.tvRoomCapacity).text = room?.capacity?.let { getString(R.string.ROOM_CAPACITY, it) }
        // Shared with the activity, so it outlives this dialog and can hand a newly attached
        // observer its last answer at once.
        val viewModel = ViewModelProvider(requireActivity())[RoomViewModel::class.java]
        view.findViewById<View>(R.id.btnJoinRoom).setOnClickListener {
            // Disabled until an answer arrives, so further taps cannot start a second join.
            it.isEnabled = false
            joining = true
            viewModel.joinRoom(roomId)
        }
        viewModel.response.observe(viewLifecycleOwner) { answer ->
            if (!joining) return@observe
            joining = false
            val joined = answer.success?.data
            // A missing payload counts as failure even without an error; for example, success with
            // null data re-enables the button and reports.
            if (answer.error != null || joined == null) {
                view.findViewById<View>(R.id.btnJoinRoom).isEnabled = true
                return@observe showMessage(answer.error?.message)
            }
            val store = PreferenceStore.getInstance(requireContext())
            store.putBoolean("isUserJoinedInRoom", true)
            store.putString("roomId", joined.roomId)
            store.putString("roomChannelId", joined.roomChannelId)
            (activity as? BaseActivity<*>)?.getBaseBinding()?.roomContainer?.show(joined)
            dismiss()
        }
        viewModel.error.observe(viewLifecycleOwner) {
            if (!joining) return@observe
            // Cleared here as well, so a later answer on response from the same join is ignored.
            joining = false
            view.findViewById<View>(R.id.btnJoinRoom).isEnabled = true
            showMessage(it.message)
        }
    }

    private fun showMessage(message: String?) {
        val activity = requireActivity()
        AppUtils.showRequestError(activity, message)
    }

    companion object {
        const val TAG = "RoomDialogFragment"

        fun newInstance(room: RoomsItem?, roomId: String) = RoomDialogFragment().apply {
            arguments = Bundle().apply {
                putSerializable("room", room)
                putString("roomId", roomId)
            }
        }
    }
}
