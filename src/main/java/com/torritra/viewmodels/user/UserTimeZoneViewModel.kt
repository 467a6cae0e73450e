/*
 * Fetches time zones through a new UserTimeZoneRepository for each call. Results are handed on the
 * main thread to a StateObserver built on this view model. The response is typed
 * CommonResponse<Any>, so its content carries no specific type here.
 */
package com.torritra.viewmodels.user

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.observer.StateObserver
import com.torritra.models.common.CommonResponse
import com.torritra.models.error.Error
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import usersettings.UserTimeZoneRepository

class UserTimeZoneViewModel : ViewModel() {
    @JvmField
    val loading = MutableLiveData<Boolean>()

    @JvmField
    val timeZonesResponse = MutableLiveData<CommonResponse<Any>>()

    @JvmField
    val error = MutableLiveData<Error>()
    private val disposables = CompositeDisposable()

    fun getTimeZones() {
        disposables.add(
            UserTimeZoneRepository().getTimeZones()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(StateObserver(this))
        )
    }

    /**
     * Cancels a time-zone request still running when the view model is cleared.
     */
    override fun onCleared() = disposables.clear()
}
