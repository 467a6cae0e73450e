/*
 * Builds a two-button confirmation from the strings that newInstance stores in the arguments, and
 * reports the press to listener.
 */
package app.ui.sessions

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment

/** Asks before the app switches to another event (position is its id): switch, or cancel. */
class SwitchEventDialog : DialogFragment() {
    /**
     * Not kept in the arguments, so after the dialog is recreated it is null and a press reports
     * nothing.
     */
    var listener: Callback? = null

    interface Callback {
        fun onCancel()
        fun onItemSelected(position: Int)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val args = requireArguments()
        // The message and event name are joined with one space. The switch button hands back the
        // stored position unchanged.
        return AlertDialog.Builder(requireContext())
            .setTitle(args.getString("title"))
            .setMessage(args.getString("message") + " " + args.getString("eventName"))
            .setPositiveButton(args.getString("switch")) { _, _ -> listener?.onItemSelected(args.getInt("position")) }
            .setNegativeButton(args.getString("cancel")) { _, _ -> listener?.onCancel() }
            .create()
    }

    companion object {
        fun newInstance(title: String, message: String, eventName: String, switch: String, cancel: String, position: Int) = SwitchEventDialog().apply {
            // The keys here must match the ones onCreateDialog reads.
            arguments = bundleOf("title" to title, "message" to message, "eventName" to eventName, "switch" to switch, "cancel" to cancel, "position" to position)
        }
    }
}
