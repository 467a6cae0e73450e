/*
 * Sends a remove-bookmark request and emits Loading, then Loaded or Failure; a cache of the
 * remove-bookmark answer type is kept beside it.
 */
package repository

import com.torritra.models.common.CommonResponse
import com.torritra.models.common.Request
import com.torritra.models.dorteRex.ExhibitorRemoveBookmarkResponse
import com.torritra.network.ApiClient
import io.reactivex.Observable

class ExhibitorRemoveBookmarkRepository {
    sealed class State {
        object Loading : State()
        class Loaded(@JvmField val response: CommonResponse<ExhibitorRemoveBookmarkResponse>) : State()
        class Data(@JvmField val data: ExhibitorRemoveBookmarkResponse?) : State()
        class Failure(@JvmField val throwable: Throwable) : State()
    }

    /**
     * cached is set through insert's Completable and reset with clear; ResponseCache offers no
     * other setter.
     */
    @JvmField
    val dao = ResponseCache<ExhibitorRemoveBookmarkResponse>()

    /**
     * onErrorReturn replaces the error, so subscribers see no onError.
     */
    fun removeBookmark(request: Request): Observable<State> =
        ApiClient.api.removeBookmark(request)
            .map<State> { State.Loaded(it) }
            .onErrorReturn { State.Failure(it) }
            .startWith(State.Loading)
}
