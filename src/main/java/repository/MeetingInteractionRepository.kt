package repository

import com.torritra.models.common.CommonResponse
import com.torritra.models.common.Payload
import com.torritra.models.common.Request
import com.torritra.models.meeting.ListSchedule
import com.torritra.network.ApiClient
import io.reactivex.Observable

class MeetingInteractionRepository {
    sealed class State {
        object Loading : State()
        class Loaded(@JvmField val response: CommonResponse<ListSchedule>) : State()
        class Failure(@JvmField val throwable: Throwable) : State()
    }

    /** The user confirms (YES) or declines (NO) a meeting: Loading, then Loaded with the meeting as it now stands, or Failure. */
    fun respond(meetingId: String, confirm: String): Observable<State> =
        ApiClient.api.respondToMeeting(Request(Payload(mapOf("meetingId" to meetingId, "confirm" to confirm))))
            .map<State> { State.Loaded(it) }
            .startWith(State.Loading)
            .onErrorReturn { State.Failure(it) }
}
