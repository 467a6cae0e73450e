package com.torritra.viewmodels.session

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.dispatch.CallbackDispatcher
import com.torritra.models.common.CommonResponse
import com.torritra.models.common.Payload
import com.torritra.models.common.Request
import com.torritra.models.error.Error
import com.torritra.models.session.SessionDetailResponse
import com.torritra.models.session.SessionResponse
import com.torritra.models.tagging.EntityHoverResponse
import com.torritra.network.ApiClient
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import repository.SessionDetailRepository

/**
 * A session's detail; the repository's states reach loading, response and error through
 * CallbackDispatcher (kind 29). Also its upcoming sessions and what a tagged link of it points at.
 */
class SessionDetailViewModel : ViewModel() {
    @JvmField
    val loading = MutableLiveData<Boolean>()

    @JvmField
    val response = MutableLiveData<CommonResponse<SessionDetailResponse>>()

    @JvmField
    val error = MutableLiveData<Error>()

    /** Told when the upcoming sessions have been answered. */
    @JvmField
    val loadingEvent = SingleLiveEvent()

    @JvmField
    val upcoming = MutableLiveData<CommonResponse<SessionResponse>>()

    @JvmField
    val entityHover = MutableLiveData<EntityHoverResponse>()

    /** A failed upcoming or tagged-link request. */
    @JvmField
    val requestError = MutableLiveData<Error>()

    private val disposables = CompositeDisposable()

    fun load(sessionId: String) {
        disposables.add(SessionDetailRepository().sessionDetail(sessionId).subscribeOn(Schedulers.io()).subscribe(CallbackDispatcher(this)))
    }

    fun loadUpcoming(sessionId: String) {
        disposables.add(ApiClient.api.getUpcomingSessions(Request(Payload(mapOf("sessionId" to sessionId))))
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe({ upcoming.value = it }, { requestError.value = Error(message = it.message) }))
    }

    /** What a tagged link (entity type and id) points at; an error answer is a request error. */
    fun hover(type: String, id: String) {
        disposables.add(ApiClient.api.getEntityHover(Request(Payload(mapOf("type" to type, "id" to id))))
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe({ answer -> answer.success?.data?.let { entityHover.value = it } ?: run { requestError.value = answer.error } },
                { requestError.value = Error(message = it.message) }))
    }

    override fun onCleared() = disposables.clear()

    /** A LiveData that only tells that something happened. */
    class SingleLiveEvent : MutableLiveData<Unit>() {
        fun call() {
            value = Unit
        }
    }
}
