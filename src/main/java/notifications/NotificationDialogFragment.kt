package notifications

import android.os.Bundle
import androidx.fragment.app.DialogFragment

/** The user's notifications. Its content is not part of this build yet. */
class NotificationDialogFragment : DialogFragment() {
    companion object {
        const val TAG = "NotificationDialogFragment"

        fun newInstance(cameFrom: String) = NotificationDialogFragment().apply {
            arguments = Bundle().apply { putString("camefrom", cameFrom) }
        }
    }
}
