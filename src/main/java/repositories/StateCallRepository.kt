package repositories

import android.content.Context
import app.common.ui.PreferenceStore
import com.google.gson.Gson
import com.torritra.models.common.CommonResponse
import com.torritra.models.common.Request
import com.torritra.models.statecall.StateCallResponse
import com.torritra.network.ApiClient
import io.reactivex.Completable
import io.reactivex.Observable

/** The state-call answers kept on the device, one per event. */
class StateCallStore(private val context: Context) {
    fun save(data: StateCallResponse): Completable = Completable.fromAction {
        PreferenceStore.getInstance(context)?.putString("STATE_CALL_${data.eventId}", Gson().toJson(data))
    }

    fun load(eventId: Int): StateCallResponse? =
        PreferenceStore.getInstance(context)?.getString("STATE_CALL_$eventId", "")
            ?.takeIf { it.isNotEmpty() }?.let { Gson().fromJson(it, StateCallResponse::class.java) }
}

/** The event's configuration: from the backend, or the stored copy when the backend can't be reached. */
class StateCallRepository(context: Context) {
    @JvmField
    val store = StateCallStore(context)

    sealed class State {
        object Loading : State()
        class Loaded(@JvmField val response: CommonResponse<StateCallResponse>) : State()
        class Cached(@JvmField val data: StateCallResponse) : State()
        class Failed(@JvmField val throwable: Throwable) : State()
    }

    /** force: ask the backend even when the device is offline. */
    fun getStateCall(force: Boolean, isNetworkAvailable: Boolean, eventId: Int, request: Request): Observable<State> {
        val cached = store.load(eventId)
        if (!force && !isNetworkAvailable && cached != null) return Observable.just(State.Loading, State.Cached(cached))
        return ApiClient.api.getStateCall(request)
            .map<State> { State.Loaded(it) }
            .onErrorReturn { if (cached != null) State.Cached(cached) else State.Failed(it) }
            .startWith(State.Loading)
    }
}
