/*
 * Sends the app-update check request to ApiClient.api and, on the main thread, writes the answer
 * into userResult or any failure into userError.
 */
package com.torritra.viewmodels.user

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.torritra.models.appupdate.AppUpdateResponse
import com.torritra.models.common.CommonResponse
import com.torritra.models.common.Request
import com.torritra.models.error.Error
import com.torritra.network.ApiClient
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class UserViewModel : ViewModel() {
    @JvmField
    val userResult = MutableLiveData<CommonResponse<AppUpdateResponse>>()
    @JvmField
    val userError = MutableLiveData<Error>()
    private val disposables = CompositeDisposable()

    fun checkAppUpdate(request: Request) {
        disposables.add(
            ApiClient.api.checkAppUpdate(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ userResult.value = it }, {
                    // For an HTTP failure the error code is the status as text; for example, 426
                    // becomes "426". Any other throwable gets an empty code. The message is always
                    // the throwable's own.
                    userError.value = Error((it as? retrofit2.HttpException)?.code()?.toString() ?: "", it.message)
                })
        )
    }

    override fun onCleared() = disposables.clear()
}
