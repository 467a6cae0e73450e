package usersettings

import com.torritra.models.common.CommonResponse

class UserTimeZoneRepository {
    sealed class State {
        object Loading : State()
        class Loaded(@JvmField val response: CommonResponse<Any>) : State()
        class Failed(@JvmField val throwable: Throwable) : State()
    }
}
