/*
 * Fetches exhibitor categories for a request and emits Loading, then Loaded or Failure, next to a
 * cache of the category answer.
 */
package repository

import com.torritra.models.common.CommonResponse
import com.torritra.models.common.Request
import com.torritra.models.dorteRex.ExhibitorCategoryListResponse
import com.torritra.network.ApiClient
import io.reactivex.Observable

class ExhibitorCategoryRepository {
    sealed class State {
        object Loading : State()
        class Loaded(@JvmField val response: CommonResponse<ExhibitorCategoryListResponse>) : State()
        class Data(@JvmField val data: ExhibitorCategoryListResponse?) : State()
        class Failure(@JvmField val throwable: Throwable) : State()
    }

    /**
     * cached stays null until an insert Completable runs, and becomes null again after clear.
     */
    @JvmField
    val dao = ResponseCache<ExhibitorCategoryListResponse>()

    /**
     * Loading is emitted before the call's outcome, even when the call fails at once.
     */
    fun getCategories(request: Request): Observable<State> =
        ApiClient.api.getExhibitorCategories(request)
            .map<State> { State.Loaded(it) }
            .onErrorReturn { State.Failure(it) }
            .startWith(State.Loading)
}
