package com.torritra.viewmodels.chat

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.torritra.models.chat.ChatConversation
import com.torritra.models.chat.ChatPage
import com.torritra.models.common.CommonResponse
import com.torritra.models.common.Payload
import com.torritra.models.common.Request
import com.torritra.network.ApiClient
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/** The user's chats, and a chat's messages; a request that fails has neither, nor the backend's error. */
class ConversationViewModel : ViewModel() {
    @JvmField
    val conversations = MutableLiveData<CommonResponse<List<ChatConversation>>>()

    @JvmField
    val page = MutableLiveData<CommonResponse<ChatPage>>()

    private val disposables = CompositeDisposable()

    fun loadConversations() = load(ApiClient.api.getConversations(Request(Payload(Any()))), conversations)

    /** The messages of chatId, or of the chat with targetId. */
    fun loadMessages(chatId: String, targetId: String) =
        load(ApiClient.api.getChatMessages(Request(Payload(mapOf("chatId" to chatId, "targetId" to targetId)))), page)

    private fun <T> load(request: Observable<CommonResponse<T>>, into: MutableLiveData<CommonResponse<T>>) {
        disposables.add(
            request.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ into.value = it }, { into.value = CommonResponse(null, null) })
        )
    }

    override fun onCleared() = disposables.clear()
}
