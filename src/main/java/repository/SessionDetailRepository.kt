/*
 * Fetches one session's detail by sessionId and emits Loading, then Loaded with the wrapped
 * answer, or Failure.
 */
package repository

import com.torritra.models.common.CommonResponse
import com.torritra.models.common.Payload
import com.torritra.models.common.Request
import com.torritra.models.session.SessionDetailResponse
import com.torritra.network.ApiClient
import io.reactivex.Observable

class SessionDetailRepository {
    sealed class State {
        object Loading : State()
        /**
         * Errors that the backend reports inside the response still arrive as Loaded; only call
         * errors become Failure.
         */
        class Loaded(@JvmField val response: CommonResponse<SessionDetailResponse>) : State()
        /**
         * Data carries only a nullable payload.
         */
        class Data(@JvmField val data: SessionDetailResponse?) : State()
        class Failure(@JvmField val throwable: Throwable) : State()
    }

    /** A session's detail from the backend: Loading, then Loaded with the answer, or Failure. */
    fun sessionDetail(sessionId: String): Observable<State> =
        ApiClient.api.getSessionDetail(Request(Payload(mapOf("sessionId" to sessionId))))
            .map<State> { State.Loaded(it) }
            .startWith(State.Loading)
            .onErrorReturn { State.Failure(it) }
}
