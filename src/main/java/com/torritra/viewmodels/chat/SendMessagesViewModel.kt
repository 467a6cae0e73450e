/*
 * send subscribes SendMessagesRepository's stream on the io scheduler with a CallbackDispatcher
 * that is given this view model. No observeOn is applied here. loading, response and error are the
 * fields it updates for the screen.
 */
package com.torritra.viewmodels.chat

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.dispatch.CallbackDispatcher
import com.torritra.models.chat.SendMessageResponse
import com.torritra.models.error.Error
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import repository.SendMessagesRepository

/** Sending a chat message; the repository's states reach loading, response and error through CallbackDispatcher (kind 4). */
class SendMessagesViewModel : ViewModel() {
    @JvmField
    val loading = MutableLiveData<Boolean>()

    @JvmField
    val response = MutableLiveData<SendMessageResponse?>()

    @JvmField
    val error = MutableLiveData<Error>()

    private val disposables = CompositeDisposable()

    fun send(chatId: String, targetId: String, message: String) {
        // Every send adds a separate subscription, so messages sent quickly overlap rather than
        // queue.
        disposables.add(SendMessagesRepository().send(chatId, targetId, message).subscribeOn(Schedulers.io()).subscribe(CallbackDispatcher(this)))
    }

    /**
     * Any send still running is disposed.
     */
    override fun onCleared() = disposables.clear()
}
