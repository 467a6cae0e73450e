/*
 * Deletes one chat message at the backend and turns the call into a stream of Loading, then Loaded
 * or Failure, for a screen to observe.
 */
package repository

import com.torritra.models.common.CommonResponse
import com.torritra.models.common.Payload
import com.torritra.models.common.Request
import com.torritra.network.ApiClient
import io.reactivex.Observable

class DeleteChatRepository {
    /**
     * Loading carries nothing, Loaded wraps the untyped response, and Failure wraps the error the
     * call ended with.
     */
    sealed class State {
        object Loading : State()
        class Loaded(@JvmField val response: CommonResponse<Any>) : State()
        class Failure(@JvmField val throwable: Throwable) : State()
    }

    /** A message (messageId) leaves its chat: Loading, then Loaded with the answer, or Failure. */
    fun delete(chatId: String, messageId: String): Observable<State> =
        ApiClient.api.deleteMessage(Request(Payload(mapOf("chatId" to chatId, "messageId" to messageId))))
            .map<State> { State.Loaded(it) }
            .startWith(State.Loading)
            .onErrorReturn { State.Failure(it) }
}
