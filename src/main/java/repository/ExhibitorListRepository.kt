/*
 * Fetches the exhibitor list for a request and turns it into states: Loading, then Loaded with the
 * wrapped answer, or Failure.
 */
package repository

import com.torritra.models.common.CommonResponse
import com.torritra.models.common.Request
import com.torritra.models.dorteRex.ExhibitorListResponse
import com.torritra.network.ApiClient
import io.reactivex.Observable

class ExhibitorListRepository {
    sealed class State {
        object Loading : State()
        class Loaded(@JvmField val response: CommonResponse<ExhibitorListResponse>) : State()
        class Data(@JvmField val data: ExhibitorListResponse?) : State()
        class Failure(@JvmField val throwable: Throwable) : State()
    }

    /**
     * The explicit State type on map lets Loading and Failure share one Observable<State>.
     */
    fun getExhibitors(request: Request): Observable<State> =
        ApiClient.api.getExhibitors(request)
            .map<State> { State.Loaded(it) }
            .onErrorReturn { State.Failure(it) }
            .startWith(State.Loading)
}
