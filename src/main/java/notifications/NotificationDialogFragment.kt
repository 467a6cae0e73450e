/*
 * Loads the user's notifications through NotificationViewModel and shows each one as a formatted
 * row. Every answer builds a new ItemListAdapter. Its tap callback indexes the same items list the
 * rows came from, so a tapped position always maps to its notification. open routes by target
 * type, then always dismisses the dialog. An answer without data shows a request error and leaves
 * the list and empty view as they were.
 */
package notifications

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.common.ui.AppUtils
import app.dorterex.ExhibitorBoothFragment
import com.torritra.bdc2023.R
import com.torritra.models.notification.NotificationItem
import com.torritra.ui.activity.session.SessionDetailActivity
import com.torritra.viewmodels.notification.NotificationViewModel
import listadapters.ItemListAdapter

/** The user's notifications in the event; a tap opens what it is about (a session, a booth). */
class NotificationDialogFragment : DialogFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.dialog_notifications, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val list = view.findViewById<RecyclerView>(R.id.notificationList)
        list.layoutManager = LinearLayoutManager(requireContext())
        // Scoped to this dialog, so the view model lives as long as the dialog, not the activity.
        val viewModel = ViewModelProvider(this)[NotificationViewModel::class.java]
        viewModel.notifications.observe(viewLifecycleOwner) { answer ->
            val items = answer.success?.data ?: return@observe AppUtils.showRequestError(requireActivity(), answer.error?.message)
            // Each row is NOTIFICATION_ROW filled with the title and message, for example
            // "Keynote" and "starts soon".
            list.adapter = ItemListAdapter(items.map { getString(R.string.NOTIFICATION_ROW, it.title, it.message) }, requireContext()) { open(items[it]) }
            // The empty view shows only for a successful answer with no items.
            view.findViewById<View>(R.id.emptyView).visibility = if (items.isEmpty()) View.VISIBLE else View.GONE
        }
        // Requested after observing; the answer reaches the observer above.
        viewModel.load()
    }

    private fun open(notification: NotificationItem) {
        // A targetType other than "SESSION" or "BOOTH" opens nothing, but the dialog is still
        // dismissed.
        when (notification.targetType) {
            "SESSION" -> startActivity(Intent(requireContext(), SessionDetailActivity::class.java).putExtra("sessionId", notification.targetId))
            "BOOTH" -> notification.targetId?.toIntOrNull()?.let {
                // Shown on the activity's manager rather than this dialog's child manager, so it
                // stays after dismiss.
                ExhibitorBoothFragment.newInstance(it).show(requireActivity().supportFragmentManager, ExhibitorBoothFragment.TAG)
            }
        }
        dismiss()
    }

    companion object {
        const val TAG = "NotificationDialogFragment"

        fun newInstance(cameFrom: String) = NotificationDialogFragment().apply {
            arguments = Bundle().apply { putString("camefrom", cameFrom) }
        }
    }
}
