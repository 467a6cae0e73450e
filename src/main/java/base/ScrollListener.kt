package base

import android.view.ViewTreeObserver
import androidx.core.widget.NestedScrollView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.torritra.bdc2023.R
import com.torritra.ui.activity.event_list.EventListActivity

/**
 * Paging of the event list: at the bottom of the scroll view the next page of the current type is
 * loaded, while one is not already loading and pages remain. Pull-to-refresh works only at the top.
 */
class ScrollListener(private val activity: EventListActivity) : ViewTreeObserver.OnScrollChangedListener {
    override fun onScrollChanged() {
        val scrollView = activity.findViewById<NestedScrollView>(R.id.scrollView) ?: return
        activity.isSwipeEnabled = scrollView.scrollY == 0
        activity.findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).isEnabled = activity.isSwipeEnabled
        val content = scrollView.getChildAt(0) ?: return
        val atBottom = scrollView.scrollY + scrollView.height >= content.bottom
        if (atBottom && !activity.isLoading && activity.currentPage < activity.pageCount) {
            activity.isLoading = true
            activity.currentPage++
            activity.loadEvents(activity.eventListType, false)
        }
    }
}
