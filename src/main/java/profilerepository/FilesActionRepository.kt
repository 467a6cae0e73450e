package profilerepository

import com.torritra.models.common.CommonResponse
import com.torritra.models.common.Request
import com.torritra.network.ApiClient
import io.reactivex.Observable

/** A briefcase files action: its states. */
class FilesActionRepository {
    sealed class State {
        object Loading : State()
        class Loaded(@JvmField val data: CommonResponse<Any>) : State()
        class Failed(@JvmField val throwable: Throwable) : State()
    }

    /** Adds a file to the briefcase or removes it: Loading, then Loaded with the answer, or Failed. */
    fun action(request: Request): Observable<State> =
        ApiClient.api.performBriefcaseAction(request)
            .map<State> { State.Loaded(it) }
            .startWith(State.Loading)
            .onErrorReturn { State.Failed(it) }
}
