package repository

import com.torritra.models.common.Payload
import com.torritra.models.common.Request
import com.torritra.models.meeting.ListSchedule
import com.torritra.network.ApiClient
import io.reactivex.Observable

/** The user's meetings: their states. */
class UserMeetingRepository {
    sealed class State {
        object Loading : State()
        class Loaded(@JvmField val data: List<ListSchedule>) : State()
        class Failed(@JvmField val throwable: Throwable) : State()
    }

    /** The user's meetings (of date, yyyy-MM-dd, when not empty); an error answer fails with its message. */
    fun meetings(date: String): Observable<State> =
        ApiClient.api.getUserMeetings(Request(Payload(mapOf("date" to date))))
            .map<State> { answer ->
                answer.error?.let { throw IllegalStateException(it.message) }
                State.Loaded(answer.success?.data.orEmpty())
            }
            .startWith(State.Loading)
            .onErrorReturn { State.Failed(it) }
}
