/*
 * Casts a poll vote through SubmitVoteRepository. vote subscribes on an io() thread, switches to
 * the main thread, and passes each state to CallbackDispatcher; the subscription stays in
 * disposables until onCleared clears it.
 */
package com.torritra.viewmodels.exhibitor

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.dispatch.CallbackDispatcher
import com.torritra.models.common.CommonResponse
import com.torritra.models.common.Request
import com.torritra.models.dorteRex.SubmitVoteResponse
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import repository.SubmitVoteRepository

class SubmitVotePollViewModel : ViewModel() {
    @JvmField
    val loading = MutableLiveData<Boolean>()

    /**
     * Typed by SubmitVoteResponse, so a vote's answer reaches observers with its payload type.
     */
    @JvmField
    val response = MutableLiveData<CommonResponse<SubmitVoteResponse>>()

    @JvmField
    val error = MutableLiveData<Boolean>()

    @JvmField
    val repository = SubmitVoteRepository()

    private val disposables = CompositeDisposable()

    fun vote(request: Request) {
        // Calling vote twice sends two votes; nothing here blocks a repeat.
        disposables.add(
            repository.vote(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(CallbackDispatcher(this))
        )
    }

    override fun onCleared() = disposables.clear()
}
