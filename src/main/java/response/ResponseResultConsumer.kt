package response

import com.torritra.viewmodels.contest.CreateContestViewModel
import io.reactivex.functions.Consumer
import repository.CreateContestRepository.ResponseState

/** Hands a posted response's states to the view model. */
class ResponseResultConsumer(private val viewModel: CreateContestViewModel) : Consumer<ResponseState> {
    override fun accept(state: ResponseState) {
        viewModel.responseResult.value = state
    }
}
