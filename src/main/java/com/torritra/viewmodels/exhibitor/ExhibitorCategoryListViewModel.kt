/*
 * getCategories runs ExhibitorCategoryRepository's stream on the io scheduler and delivers on the
 * main thread to a CallbackDispatcher that is given this view model. loading, response and error
 * are the fields it updates.
 */
package com.torritra.viewmodels.exhibitor

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.dispatch.CallbackDispatcher
import com.torritra.models.common.CommonResponse
import com.torritra.models.common.Request
import com.torritra.models.dorteRex.ExhibitorCategoryListResponse
import com.torritra.models.error.Error
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import repository.ExhibitorCategoryRepository

class ExhibitorCategoryListViewModel : ViewModel() {
    @JvmField
    val loading = MutableLiveData<Boolean>()

    @JvmField
    val response = MutableLiveData<CommonResponse<ExhibitorCategoryListResponse>>()

    @JvmField
    val error = MutableLiveData<Error>()

    @JvmField
    val repository = ExhibitorCategoryRepository()

    private val disposables = CompositeDisposable()

    /**
     * Every call adds a new subscription, and answers arrive in the order the server completes
     * them.
     */
    fun getCategories(request: Request) {
        disposables.add(
            repository.getCategories(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(CallbackDispatcher(this))
        )
    }

    /**
     * Any category request still running is disposed.
     */
    override fun onCleared() = disposables.clear()
}
