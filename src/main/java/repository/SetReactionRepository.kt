package repository

import com.torritra.models.chat.SetReactionResponse
import com.torritra.models.common.CommonArrayResponse

class SetReactionRepository {
    sealed class State {
        object Loading : State()
        class Loaded(@JvmField val response: CommonArrayResponse<SetReactionResponse>) : State()
        class Failure(@JvmField val throwable: Throwable) : State()
    }
}
