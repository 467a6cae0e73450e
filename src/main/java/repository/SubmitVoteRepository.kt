package repository

import com.torritra.models.common.CommonResponse
import com.torritra.models.dorteRex.SubmitVoteResponse

class SubmitVoteRepository {
    sealed class State {
        object Loading : State()
        class Loaded(@JvmField val response: CommonResponse<SubmitVoteResponse>) : State()
        class Data(@JvmField val data: SubmitVoteResponse?) : State()
        class Failure(@JvmField val throwable: Throwable) : State()
    }

    @JvmField
    val dao = ResponseCache<SubmitVoteResponse>()
}
