package bottomsheets

import android.os.Bundle
import androidx.fragment.app.DialogFragment
import com.torritra.models.roomresponse.RoomsItem

/** Joining a room. Its content is not part of this build yet. */
class RoomDialogFragment : DialogFragment() {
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
