/*
 * Submits a poll vote and emits Loading, then Loaded with the vote answer, or Failure; a cache of
 * that answer type sits beside it.
 */
package repository

import com.torritra.models.common.CommonResponse
import com.torritra.models.common.Request
import com.torritra.models.dorteRex.SubmitVoteResponse
import com.torritra.network.ApiClient
import io.reactivex.Observable

class SubmitVoteRepository {
    sealed class State {
        object Loading : State()
        class Loaded(@JvmField val response: CommonResponse<SubmitVoteResponse>) : State()
        class Data(@JvmField val data: SubmitVoteResponse?) : State()
        class Failure(@JvmField val throwable: Throwable) : State()
    }

    /**
     * cached starts null; insert's Completable sets it and clear resets it.
     */
    @JvmField
    val dao = ResponseCache<SubmitVoteResponse>()

    fun vote(request: Request): Observable<State> =
        ApiClient.api.votePoll(request)
            .map<State> { State.Loaded(it) }
            .onErrorReturn { State.Failure(it) }
            .startWith(State.Loading)
}
