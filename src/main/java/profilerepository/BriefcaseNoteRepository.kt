package profilerepository

import com.torritra.models.common.CommonResponse
import com.torritra.models.common.Payload
import com.torritra.models.common.Request
import com.torritra.models.profile.BriefcaseNoteResponse
import com.torritra.network.ApiClient
import io.reactivex.Observable

/** The briefcase's note: its states. */
class BriefcaseNoteRepository {
    sealed class State {
        object Loading : State()
        class Loaded(@JvmField val response: CommonResponse<BriefcaseNoteResponse>) : State()
        class Failed(@JvmField val throwable: Throwable) : State()
    }

    /** The note as it stands, or with note given, saved as that text: Loading, then Loaded or Failed. */
    fun note(note: String?): Observable<State> =
        ApiClient.api.briefcaseNote(Request(Payload(mapOf("note" to note))))
            .map<State> { State.Loaded(it) }
            .startWith(State.Loading)
            .onErrorReturn { State.Failed(it) }
}
