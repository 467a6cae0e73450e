package com.torritra.viewmodels.quiz

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.torritra.models.common.CommonResponse
import com.torritra.network.ApiClient
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class QuizViewModel : ViewModel() {
    val quizResponseData = MutableLiveData<CommonResponse<List<Any>>>()
    private val disposables = CompositeDisposable()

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
