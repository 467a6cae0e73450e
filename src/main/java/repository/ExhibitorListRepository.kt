package repository

import com.torritra.models.common.CommonResponse
import com.torritra.models.dorteRex.ExhibitorListResponse

class ExhibitorListRepository {
    sealed class State {
        object Loading : State()
        class Loaded(@JvmField val response: CommonResponse<ExhibitorListResponse>) : State()
        class Data(@JvmField val data: ExhibitorListResponse?) : State()
        class Failure(@JvmField val throwable: Throwable) : State()
    }
}
