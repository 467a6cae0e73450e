/*
 * Sends an exhibitor rating through ExhibitorRatingRepository and turns the repository's states
 * into LiveData. rateExhibitor runs the stream on an io() thread, returns to the main thread,
 * signals failures on ratingEvents, then hands every state to CallbackDispatcher. handleState maps
 * each state onto loading, response or error.
 */
package com.torritra.viewmodels.exhibitor

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.dispatch.CallbackDispatcher
import com.torritra.models.common.CommonResponse
import com.torritra.models.common.Request
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import repository.ExhibitorRatingRepository

class ExhibitorRatingViewModel : ViewModel() {
    val loading = MutableLiveData<Boolean>()
    val response = MutableLiveData<CommonResponse<Any>>()
    val error = MutableLiveData<Throwable>()

    /**
     * Uses value, so calls must come on the main thread. Only Loading touches loading, and only to
     * set it true.
     */
    fun handleState(state: ExhibitorRatingRepository.State) {
        when (state) {
            is ExhibitorRatingRepository.State.Loading -> loading.value = true
            is ExhibitorRatingRepository.State.Loaded -> response.value = state.response
            is ExhibitorRatingRepository.State.Failure -> error.value = state.throwable
        }
    }

    private val repository = ExhibitorRatingRepository()

    /** The rating's answer, as the booth screen observes it. */
    val ratingResponse get() = response

    /** true when a rating failed, for the booth screen's error message. */
    val ratingEvents: PublishSubject<Boolean> = PublishSubject.create()

    val disposables = CompositeDisposable()

    /** Sends the user's rating; the user's token (token) is the one ApiClient sends. */
    fun rateExhibitor(token: String, request: Request) {
        // doOnNext sits after observeOn, so ratingEvents fires on the main thread and before
        // CallbackDispatcher gets the same Failure.
        disposables.add(
            repository.rateExhibitor(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext { if (it is ExhibitorRatingRepository.State.Failure) ratingEvents.onNext(true) }
                .subscribe(CallbackDispatcher(this))
        )
    }

    override fun onCleared() = disposables.clear()
}
