/*
 * getExhibitors runs ExhibitorListRepository's stream on the io scheduler and delivers on the main
 * thread to a CallbackDispatcher that is given this view model. handleResponse keeps the last
 * answer in data, separately from the response LiveData.
 */
package com.torritra.viewmodels.exhibitor

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.dispatch.CallbackDispatcher
import com.torritra.models.common.CommonResponse
import com.torritra.models.common.Request
import com.torritra.models.dorteRex.ExhibitorListResponse
import com.torritra.models.error.Error
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import repository.ExhibitorListRepository

class ExhibitorListViewModel : ViewModel() {
    @JvmField
    val loading = MutableLiveData<Boolean>()

    @JvmField
    val response = MutableLiveData<CommonResponse<ExhibitorListResponse>>()

    @JvmField
    val error = MutableLiveData<Error>()

    /** The last answer received. */
    var data: ExhibitorListResponse? = null

    /**
     * Overwrites data each time it is called, so only the most recent answer is kept.
     */
    fun handleResponse(data: ExhibitorListResponse) {
        this.data = data
    }

    @JvmField
    val repository = ExhibitorListRepository()

    private val disposables = CompositeDisposable()

    /**
     * Each call adds its own subscription, so overlapping requests can finish in any order.
     */
    fun getExhibitors(request: Request) {
        disposables.add(
            repository.getExhibitors(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(CallbackDispatcher(this))
        )
    }

    /**
     * Any exhibitor request still running is disposed.
     */
    override fun onCleared() = disposables.clear()
}
