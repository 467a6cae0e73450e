package bottomsheets

import android.content.DialogInterface
import android.os.Bundle
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/** A speaker's profile as a sheet. Its content is not part of this build yet. */
class SpeakerProfileFragment : BottomSheetDialogFragment() {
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
        const val TAG = "SpeakerProfileFragment"

        fun newInstance(speakerId: String?, cameFrom: String, position: Int) = SpeakerProfileFragment().apply {
            arguments = Bundle().apply {
                putString("speakerId", speakerId)
                putString("camefrom", cameFrom)
                putInt("position", position)
            }
        }
    }
}
