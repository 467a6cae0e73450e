package repository

import com.torritra.models.common.CommonResponse
import com.torritra.models.joinroom.JoinRoomResponse

class JoinRoomRepository {
    sealed class State {
        object Loading : State()
        class Loaded(@JvmField val response: CommonResponse<JoinRoomResponse>) : State()
        class Failure(@JvmField val throwable: Throwable) : State()
    }
}
