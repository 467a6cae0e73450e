/*
 * load subscribes UsersRepository's stream on the io scheduler with a CallbackDispatcher that is
 * given this view model. No observeOn is applied here.
 */
package com.torritra.viewmodels.chat

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.dispatch.CallbackDispatcher
import com.torritra.models.chat.UsersResponse
import com.torritra.models.error.Error
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import repository.UsersRepository

/** The people of a chat; the repository's states reach loading, response and error through CallbackDispatcher (kind 6). */
class UsersViewModel : ViewModel() {
    @JvmField
    val loading = MutableLiveData<Boolean>()

    @JvmField
    val response = MutableLiveData<UsersResponse?>()

    @JvmField
    val error = MutableLiveData<Error>()

    private val disposables = CompositeDisposable()

    /**
     * messageId defaults to null, which asks by chat alone; it is passed to the repository
     * unchanged.
     */
    fun load(chatId: String, messageId: String? = null) {
        disposables.add(UsersRepository().users(chatId, messageId).subscribeOn(Schedulers.io()).subscribe(CallbackDispatcher(this)))
    }

    /**
     * Any load still running is disposed.
     */
    override fun onCleared() = disposables.clear()
}
