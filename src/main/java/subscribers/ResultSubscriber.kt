package subscribers

import com.torritra.viewmodels.feed.FeedPostViewModel
import io.reactivex.functions.Consumer
import repository.BottomSheetStateListener.State

/** Hands the feed post repository's states to its view model (kind 0: the link preview). */
class ResultSubscriber(private val model: FeedPostViewModel, private val kind: Int) : Consumer<State> {
    override fun accept(state: State) {
        model.urlPreview.value = state
    }
}
