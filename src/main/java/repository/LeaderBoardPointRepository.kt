/*
 * Fetches the user's leaderboard points with a bare-object payload and streams Loading, then
 * Loaded or Failure, for a screen.
 */
package repository

import com.torritra.models.common.CommonResponse
import com.torritra.models.common.Payload
import com.torritra.models.common.Request
import com.torritra.network.ApiClient
import io.reactivex.Observable

class LeaderBoardPointRepository {
    /**
     * Loaded wraps the answer as Any, so readers must cast what they take from it.
     */
    sealed class State {
        object Loading : State()
        class Loaded(@JvmField val response: CommonResponse<Any>) : State()
        class Failure(@JvmField val throwable: Throwable) : State()
    }

    /** The user's points and rank: Loading, then Loaded, or Failure. */
    fun points(): Observable<State> =
        ApiClient.api.getLeaderboardPoints(Request(Payload(Any())))
            .map<State> { State.Loaded(it) }
            .startWith(State.Loading)
            .onErrorReturn { State.Failure(it) }
}
