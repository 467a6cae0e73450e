/*
 * Posts a question request and reports its progress as a stream of states for a screen to observe.
 */
package repository

import com.torritra.models.common.CommonResponse
import com.torritra.models.common.Request
import com.torritra.network.ApiClient
import io.reactivex.Observable

class CreateQnARepository {
    sealed class State {
        object Loading : State()
        class Loaded(@JvmField val response: CommonResponse<Any>) : State()
        class Failure(@JvmField val throwable: Throwable) : State()
    }

    /**
     * map is typed to State so that Failure and Loading fit the same stream, and Loading comes
     * first.
     */
    fun askQuestion(request: Request): Observable<State> =
        ApiClient.api.askQuestion(request)
            .map<State> { State.Loaded(it) }
            .onErrorReturn { State.Failure(it) }
            .startWith(State.Loading)
}
