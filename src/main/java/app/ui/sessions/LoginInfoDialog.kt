/*
 * Builds the alert on each onCreateDialog call from string resources: a title, a message and an OK
 * button whose null listener means a press only closes the dialog.
 */
package app.ui.sessions

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import com.torritra.bdc2023.R

/** Help for signing in: which credentials the event expects. */
class LoginInfoDialog : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.LOGIN_HELP_TITLE)
            .setMessage(R.string.LOGIN_HELP_MESSAGE)
            .setPositiveButton(android.R.string.ok, null)
            .create()

    companion object {
        const val TAG = "LoginInfoDialog"
    }
}
