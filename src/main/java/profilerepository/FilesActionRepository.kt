package profilerepository

import com.torritra.models.common.CommonResponse

/** A briefcase files action: its states. */
class FilesActionRepository {
    sealed class State {
        object Loading : State()
        class Loaded(@JvmField val data: CommonResponse<Any>) : State()
        class Failed(@JvmField val throwable: Throwable) : State()
    }
}
