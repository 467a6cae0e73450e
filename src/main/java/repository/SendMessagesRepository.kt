package repository

import com.torritra.models.chat.SendMessageResponse
import com.torritra.models.common.CommonResponse
import com.torritra.models.common.Payload
import com.torritra.models.common.Request
import com.torritra.network.ApiClient
import io.reactivex.Observable

class SendMessagesRepository {
    sealed class State {
        object Loading : State()
        class Loaded(@JvmField val response: CommonResponse<SendMessageResponse>) : State()
        class Failure(@JvmField val throwable: Throwable) : State()
    }

    /** A message to a chat (chatId, or the one with targetId): Loading, then Loaded with the answer, or Failure. */
    fun send(chatId: String, targetId: String, message: String): Observable<State> =
        ApiClient.api.sendMessage(Request(Payload(mapOf("chatId" to chatId, "targetId" to targetId, "message" to message))))
            .map<State> { State.Loaded(it) }
            .startWith(State.Loading)
            .onErrorReturn { State.Failure(it) }
}
