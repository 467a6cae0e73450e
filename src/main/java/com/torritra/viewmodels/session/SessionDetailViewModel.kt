package com.torritra.viewmodels.session

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.dispatch.CallbackDispatcher
import com.torritra.models.common.CommonResponse
import com.torritra.models.error.Error
import com.torritra.models.session.SessionDetailResponse
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import repository.SessionDetailRepository

/** A session's detail; the repository's states reach loading, response and error through CallbackDispatcher (kind 29). */
class SessionDetailViewModel : ViewModel() {
    @JvmField
    val loading = MutableLiveData<Boolean>()

    @JvmField
    val response = MutableLiveData<CommonResponse<SessionDetailResponse>>()

    @JvmField
    val error = MutableLiveData<Error>()

    private val disposables = CompositeDisposable()

    fun load(sessionId: String) {
        disposables.add(SessionDetailRepository().sessionDetail(sessionId).subscribeOn(Schedulers.io()).subscribe(CallbackDispatcher(this)))
    }

    override fun onCleared() = disposables.clear()
}
