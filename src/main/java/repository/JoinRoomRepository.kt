/*
 * Asks the backend to join a room and reports it as Loading, then Loaded with the join answer, or
 * Failure.
 */
package repository

import com.torritra.models.common.CommonResponse
import com.torritra.models.common.Request
import com.torritra.models.joinroom.JoinRoomResponse
import com.torritra.network.ApiClient
import io.reactivex.Observable

class JoinRoomRepository {
    sealed class State {
        object Loading : State()
        class Loaded(@JvmField val response: CommonResponse<JoinRoomResponse>) : State()
        class Failure(@JvmField val throwable: Throwable) : State()
    }

    /**
     * The request goes through unchanged, and a call error ends as Failure.
     */
    fun joinRoom(request: Request): Observable<State> =
        ApiClient.api.joinRoom(request)
            .map<State> { State.Loaded(it) }
            .onErrorReturn { State.Failure(it) }
            .startWith(State.Loading)
}
