/*
 * Logs the user in: login sends the request through ApiClient on an io() thread and, on the main
 * thread, publishes the answer to loginResult or the failure's message to loginError.
 */
package com.torritra.viewmodels.login

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.torritra.models.common.CommonResponse
import com.torritra.models.common.Request
import com.torritra.models.login.LoginResponse
import com.torritra.network.ApiClient
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class LoginViewModel : ViewModel() {
    val loginResult = MutableLiveData<CommonResponse<LoginResponse>>()
    /**
     * Holds a message string, never null: a throwable without a message posts an empty string.
     */
    val loginError = MutableLiveData<String>()
    private val disposables = CompositeDisposable()

    fun login(request: Request) {
        disposables.add(
            ApiClient.api.login(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ loginResult.value = it }, { loginError.value = it.message ?: "" })
        )
    }

    override fun onCleared() = disposables.clear()
}
