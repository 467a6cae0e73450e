package repository

import com.torritra.models.usermeeting.UserMeetingResponse

/** The user's meetings: their states. */
class UserMeetingRepository {
    sealed class State {
        object Loading : State()
        class Loaded(@JvmField val data: List<UserMeetingResponse>) : State()
        class Failed(@JvmField val throwable: Throwable) : State()
    }
}
