/*
 * Loads the event leaderboard: load subscribes to repository.leaderboard() on an io() thread and
 * hands every state to CallbackDispatcher, and onCleared clears the subscriptions.
 */
package com.torritra.viewmodels.leaderboard

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.dispatch.CallbackDispatcher
import com.torritra.models.common.CommonResponse
import com.torritra.models.error.Error
import com.torritra.models.leaderboard.LeaderBoardResponse
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import repository.LeaderBoardRepository

/** The event's ranking, cached between loads; the repository's states go through CallbackDispatcher (kind 24). */
class LeaderBoardViewModel : ViewModel() {
    @JvmField
    val loading = MutableLiveData<Boolean>()

    @JvmField
    val response = MutableLiveData<CommonResponse<LeaderBoardResponse>>()

    @JvmField
    val error = MutableLiveData<Error>()

    /**
     * One repository instance serves every load of this ViewModel, unlike
     * LeaderBoardPointViewModel, which builds one per call.
     */
    @JvmField
    val repository = LeaderBoardRepository()

    private val disposables = CompositeDisposable()

    fun load() {
        // No observeOn follows subscribeOn, so this class does not move states onto the main
        // thread.
        disposables.add(repository.leaderboard().subscribeOn(Schedulers.io()).subscribe(CallbackDispatcher(this)))
    }

    override fun onCleared() = disposables.clear()
}
