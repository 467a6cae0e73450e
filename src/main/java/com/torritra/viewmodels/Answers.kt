package com.torritra.viewmodels

import androidx.lifecycle.MutableLiveData
import com.torritra.models.common.CommonResponse
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/**
 * The request's answer goes into the live data on the main thread; a request that fails has
 * neither data nor the backend's error, so the screen says something went wrong.
 */
fun <T> CompositeDisposable.answer(request: Observable<CommonResponse<T>>, into: MutableLiveData<CommonResponse<T>>) {
    add(
        request.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ into.value = it }, { into.value = CommonResponse(null, null) })
    )
}
