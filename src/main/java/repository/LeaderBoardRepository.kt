/*
 * Loads the leaderboard and puts any cached copy ahead of the backend's answer.
 */
package repository

import com.torritra.models.common.CommonResponse
import com.torritra.models.common.Payload
import com.torritra.models.common.Request
import com.torritra.models.leaderboard.LeaderBoardResponse
import com.torritra.network.ApiClient
import io.reactivex.Observable

class LeaderBoardRepository {
    sealed class State {
        object Loading : State()
        class Loaded(@JvmField val response: CommonResponse<LeaderBoardResponse>) : State()
        class Data(@JvmField val data: LeaderBoardResponse?) : State()
        class Failure(@JvmField val throwable: Throwable) : State()
    }

    @JvmField
    val dao = ResponseCache<LeaderBoardResponse>()

    /** The ranking: Loading, the cached one (Data) when there is one, then Loaded with the backend's, or Failure. */
    fun leaderboard(): Observable<State> {
        // Call errors become Failure here, so the cached Data still reaches subscribers first.
        val fetched = ApiClient.api.getLeaderboard(Request(Payload(Any())))
            .map<State> { State.Loaded(it) }
            .onErrorReturn { State.Failure(it) }
        // The cache is read once, when leaderboard() is called, not when the stream is subscribed.
        val cached = dao.cached
        // The inner startWith puts Data before the fetch, and the outer one puts Loading before
        // both; with a cache the order is Loading, Data, Loaded, and without one it is Loading,
        // Loaded.
        return (if (cached == null) fetched else fetched.startWith(State.Data(cached))).startWith(State.Loading)
    }
}
