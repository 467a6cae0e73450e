package app.support

import com.torritra.models.common.CommonResponse
import io.reactivex.functions.Function
import repository.CreateContestRepository.ContestState
import repository.CreateContestRepository.ResponseState

/** A posted response's answer as its state. */
object ContestResponseMapper : Function<CommonResponse<Any>, ResponseState> {
    override fun apply(response: CommonResponse<Any>): ResponseState = ResponseState.Loaded(response)
}

/** A response that could not be posted. */
object ContestResponseErrorMapper : Function<Throwable, ResponseState> {
    override fun apply(throwable: Throwable): ResponseState = ResponseState.Failure(throwable)
}

/** A posted entry's answer as its state. */
object ContestMapper : Function<CommonResponse<Any>, ContestState> {
    override fun apply(response: CommonResponse<Any>): ContestState = ContestState.Loaded(response)
}

/** An entry that could not be posted. */
object ContestErrorMapper : Function<Throwable, ContestState> {
    override fun apply(throwable: Throwable): ContestState = ContestState.Failure(throwable)
}
