package entry

import com.torritra.viewmodels.contest.CreateContestViewModel
import io.reactivex.functions.Consumer
import repository.CreateContestRepository.ContestState

/** Hands a posted entry's states to the view model. */
class ContestResultConsumer(private val viewModel: CreateContestViewModel) : Consumer<ContestState> {
    override fun accept(state: ContestState) {
        viewModel.contestResult.value = state
    }
}
