package repository

import com.torritra.models.chat.SetReactionResponse
import com.torritra.models.common.CommonArrayResponse
import com.torritra.models.common.Payload
import com.torritra.models.common.Request
import com.torritra.network.ApiClient
import io.reactivex.Observable

class SetReactionRepository {
    sealed class State {
        object Loading : State()
        class Loaded(@JvmField val response: CommonArrayResponse<SetReactionResponse>) : State()
        class Failure(@JvmField val throwable: Throwable) : State()
    }

    /**
     * The user's reaction on a message, set or taken back (like YES sets it, NO takes it back, null
     * turns it over): Loading, then Loaded with the message's reactions, or Failure.
     */
    fun react(chatId: String, messageId: String, reaction: String, like: String? = null): Observable<State> =
        ApiClient.api.setReaction(Request(Payload(mapOf("chatId" to chatId, "messageId" to messageId, "reaction" to reaction, "like" to like))))
            .map<State> { State.Loaded(it) }
            .startWith(State.Loading)
            .onErrorReturn { State.Failure(it) }
}
