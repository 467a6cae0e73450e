package repository

import com.torritra.models.common.CommonResponse
import com.torritra.models.dorteRex.ExhibitorCategoryListResponse

class ExhibitorCategoryRepository {
    sealed class State {
        object Loading : State()
        class Loaded(@JvmField val response: CommonResponse<ExhibitorCategoryListResponse>) : State()
        class Data(@JvmField val data: ExhibitorCategoryListResponse?) : State()
        class Failure(@JvmField val throwable: Throwable) : State()
    }

    @JvmField
    val dao = ResponseCache<ExhibitorCategoryListResponse>()
}
