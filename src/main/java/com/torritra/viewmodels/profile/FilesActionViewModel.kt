package com.torritra.viewmodels.profile

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.torritra.models.common.CommonResponse
import com.torritra.models.common.Request
import com.torritra.models.error.Error
import com.torritra.network.ApiClient
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/** Adds files to the user's briefcase (or removes them). */
class FilesActionViewModel : ViewModel() {
    val briefcaseActionResult = MutableLiveData<CommonResponse<Any>>()

    @JvmField
    val loading = MutableLiveData<Boolean>()

    @JvmField
    val error = MutableLiveData<Error>()
    val liveData get() = briefcaseActionResult
    val disposables = CompositeDisposable()

    fun performBriefcaseAction(request: Request) {
        disposables.add(
            ApiClient.api.performBriefcaseAction(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ briefcaseActionResult.value = it }, { briefcaseActionResult.value = CommonResponse(null, Error(null, it.message)) })
        )
    }

    override fun onCleared() = disposables.clear()
}
