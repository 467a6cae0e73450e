package repository

import com.torritra.models.chat.UsersResponse
import com.torritra.models.common.CommonResponse

class UsersRepository {
    sealed class State {
        object Loading : State()
        class Loaded(@JvmField val response: CommonResponse<UsersResponse>) : State()
        class Failure(@JvmField val throwable: Throwable) : State()
    }
}
