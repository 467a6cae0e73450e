package bottomsheets

import androidx.fragment.app.DialogFragment

/** Feedback on an attended session (argument "camefrom"). Its content is not part of this build yet. */
class FeedbackDialogFragment : DialogFragment() {
    companion object {
        const val TAG = "FeedbackDialogFragment"
    }
}
