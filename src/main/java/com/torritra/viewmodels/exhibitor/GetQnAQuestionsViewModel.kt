/*
 * Fetches the QnA questions through GetQnARepository as CommentResponse values. getQuestions
 * subscribes on an io() thread, observes on the main thread, and hands each repository state to
 * CallbackDispatcher, while onCleared clears the kept subscriptions.
 */
package com.torritra.viewmodels.exhibitor

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.dispatch.CallbackDispatcher
import com.torritra.models.common.CommonResponse
import com.torritra.models.common.Request
import com.torritra.models.feeds.CommentResponse
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import repository.GetQnARepository

class GetQnAQuestionsViewModel : ViewModel() {
    @JvmField
    val loading = MutableLiveData<Boolean>()

    @JvmField
    val response = MutableLiveData<CommonResponse<CommentResponse>>()

    @JvmField
    val error = MutableLiveData<Boolean>()

    @JvmField
    val repository = GetQnARepository()

    private val disposables = CompositeDisposable()

    fun getQuestions(request: Request) {
        // The request is passed to the repository unchanged. Repeated calls each add a
        // subscription, and answers arrive in whatever order the repository emits them.
        disposables.add(
            repository.getQuestions(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(CallbackDispatcher(this))
        )
    }

    override fun onCleared() = disposables.clear()
}
