/*
 * react subscribes SetReactionRepository's stream on the io scheduler with a CallbackDispatcher
 * that is given this view model. No observeOn is applied here. The response is a list of
 * SetReactionResponse, or null.
 */
package com.torritra.viewmodels.chat

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.dispatch.CallbackDispatcher
import com.torritra.models.chat.SetReactionResponse
import com.torritra.models.error.Error
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import repository.SetReactionRepository

/** A reaction on a chat message; the repository's states reach loading, response and error through CallbackDispatcher (kind 5). */
class SetReactionViewModel : ViewModel() {
    @JvmField
    val loading = MutableLiveData<Boolean>()

    @JvmField
    val response = MutableLiveData<List<SetReactionResponse>?>()

    @JvmField
    val error = MutableLiveData<Error>()

    private val disposables = CompositeDisposable()

    /**
     * like defaults to null when only a reaction is given, and is passed to the repository
     * unchanged.
     */
    fun react(chatId: String, messageId: String, reaction: String, like: String? = null) {
        disposables.add(SetReactionRepository().react(chatId, messageId, reaction, like).subscribeOn(Schedulers.io()).subscribe(CallbackDispatcher(this)))
    }

    /**
     * Any reaction request still running is disposed.
     */
    override fun onCleared() = disposables.clear()
}
