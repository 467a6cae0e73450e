/*
 * Gets quiz data in two ways. loadQuizzes goes through QuizRepository and a
 * ViewModelResultConsumer. getQuizList calls ApiClient.api directly and writes its answer into
 * quizResponseData on the main thread. Both share one CompositeDisposable, which onCleared clears.
 */
package com.torritra.viewmodels.quiz

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.consumers.ViewModelResultConsumer
import com.torritra.models.common.CommonResponse
import com.torritra.models.error.Error
import com.torritra.models.survey.SurveyItem
import com.torritra.network.ApiClient
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import repository.QuizRepository

class QuizViewModel : ViewModel() {
    val quizResponseData = MutableLiveData<CommonResponse<List<Any>>>()
    private val disposables = CompositeDisposable()

    @JvmField
    val loading = MutableLiveData<Boolean>()

    @JvmField
    val quizzes = MutableLiveData<List<SurveyItem>>()

    @JvmField
    val error = MutableLiveData<Error>()

    /** The quizzes still to answer; the repository's states arrive through ViewModelResultConsumer (kind 3). */
    fun loadQuizzes() {
        // Unlike getQuizList, this chain has no observeOn.
        disposables.add(QuizRepository().quizzes().subscribeOn(Schedulers.io()).subscribe(ViewModelResultConsumer(this)))
    }

    /**
     * query is passed to getQuizList unchanged. On failure the empty handler sets nothing, so
     * neither quizResponseData nor error changes.
     */
    fun getQuizList(query: HashMap<String, String>) {
        disposables.add(
            ApiClient.api.getQuizList(query)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ quizResponseData.value = it }, { })
        )
    }

    override fun onCleared() = disposables.clear()
}
