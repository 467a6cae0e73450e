/*
 * Fetches exhibitor tags for a request as states: Loading, then Loaded with the tag list answer,
 * or Failure; a cache of that answer sits beside it.
 */
package repository

import com.torritra.models.common.CommonResponse
import com.torritra.models.common.Request
import com.torritra.models.dorteRex.ExhibitorTagListResponse
import com.torritra.network.ApiClient
import io.reactivex.Observable

class ExhibitorTagListRepository {
    sealed class State {
        object Loading : State()
        class Loaded(@JvmField val response: CommonResponse<ExhibitorTagListResponse>) : State()
        class Data(@JvmField val data: ExhibitorTagListResponse?) : State()
        class Failure(@JvmField val throwable: Throwable) : State()
    }

    /**
     * cached is null until an insert Completable is subscribed, and clear empties it again.
     */
    @JvmField
    val dao = ResponseCache<ExhibitorTagListResponse>()

    /**
     * A call error is turned into a Failure item.
     */
    fun getTags(request: Request): Observable<State> =
        ApiClient.api.getExhibitorTags(request)
            .map<State> { State.Loaded(it) }
            .onErrorReturn { State.Failure(it) }
            .startWith(State.Loading)
}
