package repository

import com.torritra.models.chat.UsersResponse
import com.torritra.models.common.CommonResponse
import com.torritra.models.common.Payload
import com.torritra.models.common.Request
import com.torritra.network.ApiClient
import io.reactivex.Observable

class UsersRepository {
    sealed class State {
        object Loading : State()
        class Loaded(@JvmField val response: CommonResponse<UsersResponse>) : State()
        class Failure(@JvmField val throwable: Throwable) : State()
    }

    /** The people of a chat, or those who like its message messageId: Loading, then Loaded with them, or Failure. */
    fun users(chatId: String, messageId: String? = null): Observable<State> =
        ApiClient.api.getChatUsers(Request(Payload(mapOf("chatId" to chatId, "messageId" to messageId))))
            .map<State> { State.Loaded(it) }
            .startWith(State.Loading)
            .onErrorReturn { State.Failure(it) }
}
