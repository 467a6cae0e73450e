package repository

import com.torritra.models.common.CommonResponse
import com.torritra.models.session.SessionDetailResponse

class SessionDetailRepository {
    sealed class State {
        object Loading : State()
        class Loaded(@JvmField val response: CommonResponse<SessionDetailResponse>) : State()
        class Data(@JvmField val data: SessionDetailResponse?) : State()
        class Failure(@JvmField val throwable: Throwable) : State()
    }
}
