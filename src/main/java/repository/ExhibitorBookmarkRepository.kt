/*
 * Sends an add-bookmark request and emits Loading, then Loaded with the typed answer or Failure;
 * it also holds a cache for that answer type.
 */
package repository

import com.torritra.models.common.CommonResponse
import com.torritra.models.common.Request
import com.torritra.models.dorteRex.ExhibitorBookmarkResponse
import com.torritra.network.ApiClient
import io.reactivex.Observable

class ExhibitorBookmarkRepository {
    sealed class State {
        object Loading : State()
        class Loaded(@JvmField val response: CommonResponse<ExhibitorBookmarkResponse>) : State()
        class Data(@JvmField val data: ExhibitorBookmarkResponse?) : State()
        class Failure(@JvmField val throwable: Throwable) : State()
    }

    /**
     * Holds the last stored answer; ResponseCache.insert sets it only when its Completable is
     * subscribed.
     */
    @JvmField
    val dao = ResponseCache<ExhibitorBookmarkResponse>()

    fun addBookmark(request: Request): Observable<State> =
        ApiClient.api.addBookmark(request)
            .map<State> { State.Loaded(it) }
            .onErrorReturn { State.Failure(it) }
            .startWith(State.Loading)
}
