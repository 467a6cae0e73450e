package repository

import com.torritra.models.common.CommonResponse
import com.torritra.models.leaderboard.LeaderBoardResponse

class LeaderBoardRepository {
    sealed class State {
        object Loading : State()
        class Loaded(@JvmField val response: CommonResponse<LeaderBoardResponse>) : State()
        class Data(@JvmField val data: LeaderBoardResponse?) : State()
        class Failure(@JvmField val throwable: Throwable) : State()
    }

    @JvmField
    val dao = ResponseCache<LeaderBoardResponse>()
}
