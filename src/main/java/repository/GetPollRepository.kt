package repository

import com.torritra.models.common.CommonResponse
import com.torritra.models.dorteRex.GetPollResponse

class GetPollRepository {
    sealed class State {
        object Loading : State()
        class Loaded(@JvmField val response: CommonResponse<GetPollResponse>) : State()
        class Data(@JvmField val data: GetPollResponse?) : State()
        class Failure(@JvmField val throwable: Throwable) : State()
    }

    @JvmField
    val dao = ResponseCache<GetPollResponse>()
}
