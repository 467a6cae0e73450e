/*
 * Fetches which parts of the event are live: getLiveStatus sends the request through ApiClient on
 * an io() thread and, on the main thread, sets responseData to a String-to-Boolean map or
 * errorData to the failure's message.
 */
package com.torritra.viewmodels.navigation

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.torritra.models.common.CommonResponse
import com.torritra.models.common.Request
import com.torritra.network.ApiClient
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/** Which sessions, rooms and lounges of the event are live now. */
class LiveStatusViewModel : ViewModel() {
    val responseData = MutableLiveData<CommonResponse<Map<String, Boolean>>>()
    val errorData = MutableLiveData<String>()
    private val disposables = CompositeDisposable()

    fun getLiveStatus(isNetworkAvailable: Boolean, request: Request) {
        // Without network, it returns before any call, so neither LiveData changes and observers
        // keep their last values.
        if (!isNetworkAvailable) return
        disposables.add(
            ApiClient.api.getLiveStatus(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ responseData.value = it }, { errorData.value = it.message ?: "" })
        )
    }

    override fun onCleared() = disposables.clear()
}
