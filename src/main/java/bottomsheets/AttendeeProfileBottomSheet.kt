package bottomsheets

import android.content.DialogInterface
import android.os.Bundle
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/** An attendee's profile as a sheet. Its content is not part of this build yet. */
class AttendeeProfileBottomSheet : BottomSheetDialogFragment() {
    @JvmField
    var listener: ProfileSheetListener? = null

    fun setListener(listener: ProfileSheetListener) {
        this.listener = listener
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        listener?.onDismissed()
    }

    companion object {
        const val TAG = "AttendeeProfileBottomSheet"

        fun newInstance(position: Int, cameFrom: String, chatId: String, attendeeId: String) = AttendeeProfileBottomSheet().apply {
            arguments = Bundle().apply {
                putInt("position", position)
                putString("camefrom", cameFrom)
                putString("chatId", chatId)
                putString("AttendeeId", attendeeId)
            }
        }
    }
}
