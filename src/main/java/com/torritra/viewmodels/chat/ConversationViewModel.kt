/*
 * Keeps two LiveData that the shared answer extension fills on the main thread. A failed request
 * stores CommonResponse(null, null). Both requests are added to one CompositeDisposable, which is
 * cleared with the view model.
 */
package com.torritra.viewmodels.chat

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.torritra.models.chat.ChatConversation
import com.torritra.models.chat.ChatPage
import com.torritra.models.common.CommonResponse
import com.torritra.models.common.Payload
import com.torritra.models.common.Request
import com.torritra.network.ApiClient
import com.torritra.viewmodels.answer
import io.reactivex.disposables.CompositeDisposable

/** The user's chats, and a chat's messages. */
class ConversationViewModel : ViewModel() {
    @JvmField
    val conversations = MutableLiveData<CommonResponse<List<ChatConversation>>>()

    @JvmField
    val page = MutableLiveData<CommonResponse<ChatPage>>()

    private val disposables = CompositeDisposable()

    /**
     * The request carries no parameters of its own.
     */
    fun loadConversations() = disposables.answer(ApiClient.api.getConversations(Request(Payload(Any()))), conversations)

    /** The messages of chatId, or of the chat with targetId. */
    fun loadMessages(chatId: String, targetId: String) =
        disposables.answer(ApiClient.api.getChatMessages(Request(Payload(mapOf("chatId" to chatId, "targetId" to targetId)))), page)

    /**
     * Clearing disposes any request still running, so no answer is written after the view model
     * ends.
     */
    override fun onCleared() = disposables.clear()
}
