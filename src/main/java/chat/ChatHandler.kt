package chat

import androidx.lifecycle.MutableLiveData

/** Receives the chat stream's items for the chat screens. */
class ChatHandler {
    val received = MutableLiveData<Any?>()

    fun handle(item: Any?) {
        received.value = item
    }
}
