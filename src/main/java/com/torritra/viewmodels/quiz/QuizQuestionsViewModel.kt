/*
 * load builds a new QuizQuestionsRepository for each call and subscribes it on io. The three
 * LiveData fields are the screen's view of that request.
 */
package com.torritra.viewmodels.quiz

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.dispatch.CallbackDispatcher
import com.torritra.models.common.CommonResponse
import com.torritra.models.contest.ContestPage
import com.torritra.models.error.Error
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import repository.QuizQuestionsRepository

/** A quiz contest's questions and participants; the repository's states arrive through CallbackDispatcher (kind 27). */
class QuizQuestionsViewModel : ViewModel() {
    @JvmField
    val loading = MutableLiveData<Boolean>()

    @JvmField
    val response = MutableLiveData<CommonResponse<ContestPage>>()

    @JvmField
    val error = MutableLiveData<Error>()

    private val disposables = CompositeDisposable()

    fun load(contestId: String) {
        // There is no observeOn here, so this chain does not move the dispatcher to the main
        // thread.
        disposables.add(QuizQuestionsRepository().questions(contestId).subscribeOn(Schedulers.io()).subscribe(CallbackDispatcher(this)))
    }

    /**
     * Cancels an unfinished load when the view model is cleared.
     */
    override fun onCleared() = disposables.clear()
}
