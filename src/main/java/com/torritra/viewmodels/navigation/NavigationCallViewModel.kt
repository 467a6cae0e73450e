/*
 * Loads the navigation data for the current event through NavigationCallRepository.
 * getNavigationData subscribes on an io() thread, observes on the main thread and hands each state
 * to CallbackDispatcher. profileData derives the profile from response, and navigationCallData and
 * liveData are aliases of response. load is a shortcut with a fixed COMMUNITY request.
 */
package com.torritra.viewmodels.navigation

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import app.dispatch.CallbackDispatcher
import com.torritra.models.common.CommonResponse
import com.torritra.models.common.Payload
import com.torritra.models.common.Request
import com.torritra.models.navigate.NavigateCallRequest
import com.torritra.models.navigate.NavigateCallResponse
import com.torritra.models.navigate.Profile
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import repository.NavigationCallRepository

class NavigationCallViewModel : ViewModel() {
    @JvmField
    val loading = MutableLiveData<Boolean>()

    @JvmField
    val response = MutableLiveData<CommonResponse<NavigateCallResponse>>()

    @JvmField
    val error = MutableLiveData<Boolean>()

    /**
     * map is evaluated only while profileData is observed and yields null when success, data or
     * profile is missing.
     */
    val profileData: LiveData<Profile?> = response.map { it.success?.data?.profile }
    private val repository = NavigationCallRepository()
    private val disposables = CompositeDisposable()

    fun getNavigationData(isNetworkAvailable: Boolean, request: Request) {
        disposables.add(
            repository.getNavigationData(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(CallbackDispatcher(this))
        )
    }

    /** The navigation answers, as the booth screen observes them. */
    val navigationCallData get() = response
    /**
     * Returns the same object as response and navigationCallData, so all three observers see the
     * same values.
     */
    val liveData get() = response

    /** Asks the navigation data of the current event, as the main screen does. */
    fun load() = getNavigationData(true, Request(Payload(NavigateCallRequest().apply { source = "COMMUNITY" })))

    override fun onCleared() = disposables.clear()
}
