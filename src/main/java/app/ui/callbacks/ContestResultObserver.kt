package app.ui.callbacks

import androidx.lifecycle.Observer
import com.torritra.models.common.CommonResponse
import com.torritra.ui.fragments.contest.PostContestFragment
import com.torritra.ui.fragments.contest.posted
import repository.CreateContestRepository.ContestState

/** A posted entry: once taken, the form closes and the contest's entries load again; else the app's message. */
class ContestResultObserver(private val fragment: PostContestFragment) : Observer<ContestState> {
    override fun onChanged(value: ContestState) {
        when (value) {
            is ContestState.Loading -> {}
            is ContestState.Loaded -> posted(fragment, value.response)
            is ContestState.Failure -> posted(fragment, CommonResponse(null, null))
        }
    }
}
