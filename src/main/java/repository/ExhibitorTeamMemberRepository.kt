/*
 * Fetches team members for a request and emits Loading, then Loaded or Failure, with a cache for
 * the team member answer.
 */
package repository

import com.torritra.models.common.CommonResponse
import com.torritra.models.common.Request
import com.torritra.models.dorteRex.ExhibitorTeamMemberResponse
import com.torritra.network.ApiClient
import io.reactivex.Observable

class ExhibitorTeamMemberRepository {
    sealed class State {
        object Loading : State()
        class Loaded(@JvmField val response: CommonResponse<ExhibitorTeamMemberResponse>) : State()
        class Data(@JvmField val data: ExhibitorTeamMemberResponse?) : State()
        class Failure(@JvmField val throwable: Throwable) : State()
    }

    @JvmField
    val dao = ResponseCache<ExhibitorTeamMemberResponse>()

    fun getTeamMembers(request: Request): Observable<State> =
        ApiClient.api.getTeamMembers(request)
            .map<State> { State.Loaded(it) }
            .onErrorReturn { State.Failure(it) }
            .startWith(State.Loading)
}
