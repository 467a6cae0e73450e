package observers

import androidx.lifecycle.Observer
import com.torritra.ui.activity.feed.FeedCreateActivity
import repository.BottomSheetStateListener.State

/** Observes FeedCreateActivity's view model (kind 2: the link preview). */
class ActivityObserver(private val activity: FeedCreateActivity, private val kind: Int) : Observer<State> {
    override fun onChanged(value: State) {
        activity.onUrlPreview(value)
    }
}
