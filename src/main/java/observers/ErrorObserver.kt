/*
 * Handles an error message from the event list's requests. It clears the activity's isLoading,
 * hides the progress bar, stops the swipe-refresh spinner, and then shows the message in a
 * snackbar.
 */
package observers

import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.common.ui.AppUtils
import com.torritra.bdc2023.R
import com.torritra.ui.activity.event_list.EventListActivity

/** A failed event-list request: stop loading and show the message. */
class ErrorObserver(private val activity: EventListActivity) : Observer<String> {
    override fun onChanged(value: String) {
        activity.isLoading = false
        activity.findViewById<View>(R.id.eventListProgressBar).visibility = View.GONE
        activity.findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).isRefreshing = false
        // An empty message falls back to SOMETHING_WENT_WRONG.
        AppUtils.showSnackBar(activity, value.ifEmpty { activity.getString(R.string.SOMETHING_WENT_WRONG) },
            activity.window.decorView as ViewGroup, 3000)
    }
}
