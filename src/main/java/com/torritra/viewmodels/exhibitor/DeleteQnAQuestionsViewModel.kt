package com.torritra.viewmodels.exhibitor

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.dispatch.CallbackDispatcher
import com.torritra.models.common.CommonResponse
import com.torritra.models.common.Request
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import repository.DeleteQnARepository

/**
 * deleteQuestion runs the repository stream on the io scheduler, delivers on the main thread and
 * hands every state to a CallbackDispatcher that is given this view model. error is a Boolean
 * flag, not an Error.
 */
class DeleteQnAQuestionsViewModel : ViewModel() {
    @JvmField
    val loading = MutableLiveData<Boolean>()

    @JvmField
    val response = MutableLiveData<CommonResponse<Any>>()

    @JvmField
    val error = MutableLiveData<Boolean>()

    @JvmField
    val repository = DeleteQnARepository()

    private val disposables = CompositeDisposable()

    /**
     * Each call adds its own subscription; two deletes can run at once.
     */
    fun deleteQuestion(request: Request) {
        disposables.add(
            repository.deleteQuestion(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(CallbackDispatcher(this))
        )
    }

    /**
     * Any delete still running is disposed.
     */
    override fun onCleared() = disposables.clear()
}
