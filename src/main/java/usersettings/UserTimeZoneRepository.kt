/*
 * Fetches the time zones as a stream of states: Loading first, then Loaded or Failed.
 */
package usersettings

import com.torritra.models.common.CommonResponse
import com.torritra.network.ApiClient
import io.reactivex.Observable

class UserTimeZoneRepository {
    sealed class State {
        object Loading : State()
        class Loaded(@JvmField val response: CommonResponse<Any>) : State()
        class Failed(@JvmField val throwable: Throwable) : State()
    }

    fun getTimeZones(): Observable<State> =
        ApiClient.api.getTimeZones()
            .map<State> { State.Loaded(it) }
            .onErrorReturn { State.Failed(it) }
            .startWith(State.Loading)
}
