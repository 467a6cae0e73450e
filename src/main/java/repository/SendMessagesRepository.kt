package repository

import com.torritra.models.chat.SendMessageResponse
import com.torritra.models.common.CommonResponse

class SendMessagesRepository {
    sealed class State {
        object Loading : State()
        class Loaded(@JvmField val response: CommonResponse<SendMessageResponse>) : State()
        class Failure(@JvmField val throwable: Throwable) : State()
    }
}
