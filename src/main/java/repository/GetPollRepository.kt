/*
 * Fetches polls for a request and reports the call as Loading, then Loaded with the poll answer,
 * or Failure; it also holds a cache for the poll answer.
 */
package repository

import com.torritra.models.common.CommonResponse
import com.torritra.models.common.Request
import com.torritra.models.dorteRex.GetPollResponse
import com.torritra.network.ApiClient
import io.reactivex.Observable

class GetPollRepository {
    sealed class State {
        object Loading : State()
        class Loaded(@JvmField val response: CommonResponse<GetPollResponse>) : State()
        class Data(@JvmField val data: GetPollResponse?) : State()
        class Failure(@JvmField val throwable: Throwable) : State()
    }

    @JvmField
    val dao = ResponseCache<GetPollResponse>()

    /**
     * map is typed to State so that Failure and Loading fit the same stream.
     */
    fun getPolls(request: Request): Observable<State> =
        ApiClient.api.getPolls(request)
            .map<State> { State.Loaded(it) }
            .onErrorReturn { State.Failure(it) }
            .startWith(State.Loading)
}
