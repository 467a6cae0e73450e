package repository

import com.torritra.models.common.CommonResponse
import com.torritra.models.dorteRex.ExhibitorBookmarkResponse

class ExhibitorBookmarkRepository {
    sealed class State {
        object Loading : State()
        class Loaded(@JvmField val response: CommonResponse<ExhibitorBookmarkResponse>) : State()
        class Data(@JvmField val data: ExhibitorBookmarkResponse?) : State()
        class Failure(@JvmField val throwable: Throwable) : State()
    }

    @JvmField
    val dao = ResponseCache<ExhibitorBookmarkResponse>()
}
