package profilerepository

import com.torritra.models.common.CommonResponse
import com.torritra.models.profile.BriefcaseNoteResponse

/** The briefcase's note: its states. */
class BriefcaseNoteRepository {
    sealed class State {
        object Loading : State()
        class Loaded(@JvmField val response: CommonResponse<BriefcaseNoteResponse>) : State()
        class Failed(@JvmField val throwable: Throwable) : State()
    }
}
