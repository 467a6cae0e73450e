/*
 * Loads the user's leaderboard points. load builds a fresh LeaderBoardPointRepository, subscribes
 * to its points stream on an io() thread, and hands every state to CallbackDispatcher, keeping the
 * subscription in disposables until onCleared.
 */
package com.torritra.viewmodels.leaderboard

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.dispatch.CallbackDispatcher
import com.torritra.models.common.CommonResponse
import com.torritra.models.error.Error
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import repository.LeaderBoardPointRepository

/** The user's points and rank; the repository's states go through CallbackDispatcher (kind 23). */
class LeaderBoardPointViewModel : ViewModel() {
    @JvmField
    val loading = MutableLiveData<Boolean>()

    @JvmField
    val response = MutableLiveData<CommonResponse<Any>>()

    @JvmField
    val error = MutableLiveData<Error>()

    private val disposables = CompositeDisposable()

    fun load() {
        // There is no observeOn here, so nothing in this class moves states onto the main thread
        // before the dispatcher.
        disposables.add(LeaderBoardPointRepository().points().subscribeOn(Schedulers.io()).subscribe(CallbackDispatcher(this)))
    }

    override fun onCleared() = disposables.clear()
}
