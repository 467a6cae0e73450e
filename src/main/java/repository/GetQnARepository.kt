/*
 * Fetches questions for a request, whose answer comes as a comment response, and emits Loading,
 * then Loaded or Failure.
 */
package repository

import com.torritra.models.common.CommonResponse
import com.torritra.models.common.Request
import com.torritra.models.feeds.CommentResponse
import com.torritra.network.ApiClient
import io.reactivex.Observable

class GetQnARepository {
    sealed class State {
        object Loading : State()
        class Loaded(@JvmField val response: CommonResponse<CommentResponse>) : State()
        /**
         * Data carries only an answer's payload, which may be null.
         */
        class Data(@JvmField val data: CommentResponse?) : State()
        class Failure(@JvmField val throwable: Throwable) : State()
    }

    /**
     * A call error becomes Failure after Loading.
     */
    fun getQuestions(request: Request): Observable<State> =
        ApiClient.api.getQuestions(request)
            .map<State> { State.Loaded(it) }
            .onErrorReturn { State.Failure(it) }
            .startWith(State.Loading)
}
