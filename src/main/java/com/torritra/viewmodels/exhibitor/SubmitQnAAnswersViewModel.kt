/*
 * Submits an answer to a QnA question via SubmitQnAAnswersRepository. answerQuestion runs the
 * stream on an io() thread, observes on the main thread and gives each state to
 * CallbackDispatcher, and onCleared clears disposables.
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
import repository.SubmitQnAAnswersRepository

class SubmitQnAAnswersViewModel : ViewModel() {
    @JvmField
    val loading = MutableLiveData<Boolean>()

    /**
     * Typed CommonResponse<Any>, so observers get no specific payload type for a submitted answer.
     */
    @JvmField
    val response = MutableLiveData<CommonResponse<Any>>()

    @JvmField
    val error = MutableLiveData<Boolean>()

    @JvmField
    val repository = SubmitQnAAnswersRepository()

    private val disposables = CompositeDisposable()

    /**
     * Each call sends one answer; a second call before the first returns runs alongside it.
     */
    fun answerQuestion(request: Request) {
        disposables.add(
            repository.answerQuestion(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(CallbackDispatcher(this))
        )
    }

    override fun onCleared() = disposables.clear()
}
