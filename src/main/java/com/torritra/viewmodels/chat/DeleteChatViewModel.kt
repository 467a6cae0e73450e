/*
 * delete runs the repository stream on the io scheduler and subscribes a CallbackDispatcher that
 * is given this view model. No observeOn is applied here. The three LiveData are only exposed for
 * that dispatcher and the screen to use.
 */
package com.torritra.viewmodels.chat

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.dispatch.CallbackDispatcher
import com.torritra.models.error.Error
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import repository.DeleteChatRepository

/** Deleting a chat message; the repository's states reach loading, response and error through CallbackDispatcher (kind 3). */
class DeleteChatViewModel : ViewModel() {
    @JvmField
    val loading = MutableLiveData<Boolean>()

    @JvmField
    val response = MutableLiveData<Any?>()

    @JvmField
    val error = MutableLiveData<Error>()

    private val disposables = CompositeDisposable()

    fun delete(chatId: String, messageId: String) {
        // Each call adds its own subscription, so two deletes can run at once.
        disposables.add(DeleteChatRepository().delete(chatId, messageId).subscribeOn(Schedulers.io()).subscribe(CallbackDispatcher(this)))
    }

    /**
     * Any delete still running is disposed.
     */
    override fun onCleared() = disposables.clear()
}
