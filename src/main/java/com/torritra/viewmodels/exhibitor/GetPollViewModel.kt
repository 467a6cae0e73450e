/*
 * Fetches an exhibitor's polls through GetPollRepository. getPolls subscribes on an io() thread,
 * moves the repository's states to the main thread and passes them to CallbackDispatcher, and
 * onCleared clears the subscriptions.
 */
package com.torritra.viewmodels.exhibitor

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.dispatch.CallbackDispatcher
import com.torritra.models.common.CommonResponse
import com.torritra.models.common.Request
import com.torritra.models.dorteRex.GetPollResponse
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import repository.GetPollRepository

class GetPollViewModel : ViewModel() {
    @JvmField
    val loading = MutableLiveData<Boolean>()

    @JvmField
    val response = MutableLiveData<CommonResponse<GetPollResponse>>()

    @JvmField
    val error = MutableLiveData<Boolean>()

    @JvmField
    val repository = GetPollRepository()

    /**
     * Private, so onCleared is the only place these subscriptions end; clearing drops any poll
     * answer still in flight.
     */
    private val disposables = CompositeDisposable()

    fun getPolls(request: Request) {
        disposables.add(
            repository.getPolls(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(CallbackDispatcher(this))
        )
    }

    override fun onCleared() = disposables.clear()
}
