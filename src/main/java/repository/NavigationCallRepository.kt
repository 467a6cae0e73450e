/*
 * Fetches navigation data and emits Loading, then Data with the answer's payload, or Failure.
 */
package repository

import com.torritra.models.common.Request
import com.torritra.models.navigate.NavigateCallResponse
import com.torritra.network.ApiClient
import io.reactivex.Observable

class NavigationCallRepository {
    sealed class State {
        object Loading : State()
        class Data(@JvmField val data: NavigateCallResponse?) : State()
        class Failure(@JvmField val throwable: Throwable) : State()
    }

    /**
     * An answer carrying an error becomes a Failure even if it also has success, and a missing
     * success gives Data(null).
     */
    fun getNavigationData(request: Request): Observable<State> =
        ApiClient.api.getNavigationData(request)
            .map<State> { if (it.error != null) State.Failure(Exception(it.error?.message)) else State.Data(it.success?.data) }
            .onErrorReturn { State.Failure(it) }
            .startWith(State.Loading)
}
