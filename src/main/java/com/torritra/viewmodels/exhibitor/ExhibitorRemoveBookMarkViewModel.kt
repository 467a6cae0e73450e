/*
 * Removes an exhibitor bookmark through ExhibitorRemoveBookmarkRepository. sendRequest subscribes
 * to the repository on an io() thread, observes on the main thread, pushes true on subject for
 * each Failure state, and hands every state to CallbackDispatcher. onCleared clears disposables to
 * stop delivery.
 */
package com.torritra.viewmodels.exhibitor

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.dispatch.CallbackDispatcher
import com.torritra.models.common.CommonResponse
import com.torritra.models.common.Request
import com.torritra.models.dorteRex.ExhibitorRemoveBookmarkResponse
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import repository.ExhibitorRemoveBookmarkRepository

class ExhibitorRemoveBookMarkViewModel : ViewModel() {
    @JvmField
    val loading = MutableLiveData<Boolean>()

    @JvmField
    val response = MutableLiveData<CommonResponse<ExhibitorRemoveBookmarkResponse>>()

    @JvmField
    val error = MutableLiveData<Boolean>()

    @JvmField
    val repository = ExhibitorRemoveBookmarkRepository()

    /** The answers, as the booth screen observes them. */
    val liveData get() = response

    /** true when a request failed, for the booth screen's error message. */
    val subject: PublishSubject<Boolean> = PublishSubject.create()

    val disposables = CompositeDisposable()

    /** Sends the request; the user's token (token) is the one ApiClient sends. */
    fun sendRequest(token: String, request: Request) {
        // doOnNext runs after observeOn, so subject emits on the main thread ahead of the
        // dispatcher. As a PublishSubject, it reaches only subscribers present at that moment.
        disposables.add(
            repository.removeBookmark(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext { if (it is ExhibitorRemoveBookmarkRepository.State.Failure) subject.onNext(true) }
                .subscribe(CallbackDispatcher(this))
        )
    }

    /**
     * clear() disposes the pending request but leaves the container usable.
     */
    override fun onCleared() = disposables.clear()
}
