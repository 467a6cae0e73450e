package repository

import com.torritra.models.common.CommonResponse

class DeleteQnARepository {
    sealed class State {
        object Loading : State()
        class Loaded(@JvmField val response: CommonResponse<Any>) : State()
        class Failure(@JvmField val throwable: Throwable) : State()
    }
}
