/*
 * Builds a dialog fragment that lists the names of the users who like a comment, fetched through a
 * view model. newInstance packs four ids into the arguments. onCreateDialog builds an AlertDialog
 * around a ListView, observes the view model's response, and only then starts the load, so every
 * answer reaches an adapter that already exists.
 */
package dorterex

import android.app.Dialog
import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import com.torritra.bdc2023.R
import com.torritra.viewmodels.chat.UsersViewModel

/** The people who like a comment of a module (a session's pinned chat message), loaded from the backend. */
object LikedUsersDialog {
    const val TAG = "LikedUsersDialog"

    @JvmStatic
    fun newInstance(moduleId: String, commentId: String, type: String, trackId: String): DialogFragment =
        LikedUsersFragment().apply { arguments = bundleOf("moduleId" to moduleId, "commentId" to commentId, "type" to type, "trackId" to trackId) }

    class LikedUsersFragment : DialogFragment() {
        private val users by viewModels<UsersViewModel>()

        override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
            val names = ArrayAdapter<String>(requireContext(), android.R.layout.simple_list_item_1)
            // The title shows a count of 0 until the first answer arrives.
            val dialog = AlertDialog.Builder(requireContext()).setTitle(getString(R.string.LIKE, 0)).setView(ListView(requireContext()).apply { id = android.R.id.list; adapter = names }).create()
            users.response.observe(this) { answer ->
                names.clear()
                // A null answer or user list empties the list. Missing name parts are dropped, so
                // first name "Ana" with a null last name gives "Ana".
                names.addAll(answer?.users.orEmpty().map { listOfNotNull(it.firstName, it.lastName).joinToString(" ") })
                dialog.setTitle(getString(R.string.LIKE, names.count))
            }
            // The backend receives the module id prefixed with "session_", so module id 42 is sent
            // as "session_42", together with the comment id.
            users.load("session_" + requireArguments().getString("moduleId"), requireArguments().getString("commentId"))
            return dialog
        }
    }
}
