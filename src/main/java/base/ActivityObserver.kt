/*
 * Turns view-model answers for EventListActivity into screen updates. For event pages, the loading
 * flag, spinner and refresh indicator are cleared before the outcome is checked, so ScrollListener
 * can ask for more even after a failure. Paging totals then go onto the activity and the two
 * adapters are filled. showAppUpdate can also be called through the companion without an observer.
 */
package base

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.lifecycle.Observer
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.common.ui.AppUtils
import com.torritra.bdc2023.R
import com.torritra.models.appupdate.AppUpdateResponse
import com.torritra.models.common.CommonResponse
import com.torritra.models.event_list.EventListResponse
import com.torritra.ui.activity.event_list.EventListActivity

/**
 * Answers for the event list screen. Mode 0: a page of events (the first page replaces the lists,
 * later pages are appended). Mode 1: the app-update check.
 */
class ActivityObserver(private val activity: EventListActivity, private val mode: Int) : Observer<CommonResponse<*>> {
    override fun onChanged(value: CommonResponse<*>) {
        if (mode == 0) onEvents(value) else showAppUpdate(activity, value)
    }

    @Suppress("UNCHECKED_CAST")
    private fun onEvents(response: CommonResponse<*>) {
        activity.isLoading = false
        activity.findViewById<View>(R.id.eventListProgressBar).visibility = View.GONE
        activity.findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).isRefreshing = false
        val error = response.error
        if (error != null) {
            AppUtils.showSnackBar(activity, error.message ?: activity.getString(R.string.SOMETHING_WENT_WRONG),
                activity.window.decorView as android.view.ViewGroup, 3000)
            return
        }
        // No success or no data leaves the lists as they are, without a message.
        val data = (response as CommonResponse<EventListResponse>).success?.data ?: return
        activity.totalCount = data.totalCount
        activity.pageCount = data.totalPages
        // A null ongoing list leaves that list and its visibility untouched. An empty list hides
        // it.
        data.ongoingEvents?.let { ongoing ->
            activity.eventAdapter?.setEvents(ongoing)
            activity.findViewById<View>(R.id.eventsList).visibility = if (ongoing.isEmpty()) View.GONE else View.VISIBLE
        }
        val events = data.events.orEmpty()
        // A pull-to-refresh or page 1 replaces the rows; page 3 reached by scrolling appends. The
        // flag is reset so the next page appends.
        if (activity.shouldRefresh || activity.currentPage == 1) {
            activity.allEventsAdapter?.setEvents(events)
            activity.shouldRefresh = false
        } else {
            activity.allEventsAdapter?.addEvents(events)
        }
    }

    companion object {
        /** Offers a newer version of the app; a forced update can't be put off. */
        @Suppress("UNCHECKED_CAST")
        fun showAppUpdate(activity: Activity, response: CommonResponse<*>) {
            val update = (response as CommonResponse<AppUpdateResponse>).success?.data ?: return
            // isUpdateAvailable that is false or null shows nothing.
            if (update.isUpdateAvailable != true) return
            // A forced update has no Later button and can't be dismissed. After UPDATE the whole
            // task is finished, even when no store URL was given.
            val force = update.isForceUpdate == true
            val dialog = AlertDialog.Builder(activity)
                .setTitle(R.string.APP_UPDATE_TITLE)
                .setMessage(activity.getString(R.string.APP_UPDATE_MESSAGE, update.latestVersion ?: ""))
                .setCancelable(!force)
                .setPositiveButton(R.string.UPDATE) { _, _ ->
                    update.storeUrl?.let { activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(it))) }
                    if (force) activity.finishAffinity()
                }
            if (!force) dialog.setNegativeButton(R.string.LATER, null)
            dialog.show()
        }
    }
}
