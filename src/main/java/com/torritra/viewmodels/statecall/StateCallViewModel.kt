/*
 * Fetches the state call for an event through StateCallRepository and hands results on the main
 * thread to a StateObserver built on this view model. Along with the request it passes force and
 * whether a network is available. Being an AndroidViewModel gives it the application, which is
 * used both to build the repository and for the network check.
 */
package com.torritra.viewmodels.statecall

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.torritra.models.common.CommonResponse
import com.torritra.models.common.Request
import com.torritra.models.error.Error
import com.torritra.models.statecall.StateCallResponse
import common.TokenProvider
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import repositories.StateCallRepository

class StateCallViewModel(application: Application) : AndroidViewModel(application) {
    @JvmField
    val loading = MutableLiveData<Boolean>()

    @JvmField
    val stateCallResponse = MutableLiveData<CommonResponse<StateCallResponse>>()

    @JvmField
    val error = MutableLiveData<Error>()

    @JvmField
    val stateCallRepository = StateCallRepository(application)
    private val disposables = CompositeDisposable()

    fun getStateCall(force: Boolean, eventId: Int, request: Request) {
        disposables.add(
            stateCallRepository.getStateCall(force, TokenProvider.isNetworkAvailable(getApplication()), eventId, request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(app.observer.StateObserver(this))
        )
    }

    override fun onCleared() = disposables.clear()
}
