package repository

import com.torritra.models.common.CommonResponse
import com.torritra.models.dorteRex.ExhibitorRemoveBookmarkResponse

class ExhibitorRemoveBookmarkRepository {
    sealed class State {
        object Loading : State()
        class Loaded(@JvmField val response: CommonResponse<ExhibitorRemoveBookmarkResponse>) : State()
        class Data(@JvmField val data: ExhibitorRemoveBookmarkResponse?) : State()
        class Failure(@JvmField val throwable: Throwable) : State()
    }

    @JvmField
    val dao = ResponseCache<ExhibitorRemoveBookmarkResponse>()
}
