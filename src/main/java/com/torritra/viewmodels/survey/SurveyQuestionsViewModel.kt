/*
 * load and submit use different paths. load goes through the repository and a StateObserver on the
 * main thread. submit goes through the answer extension on this view model's CompositeDisposable,
 * with submitted as the target LiveData.
 */
package com.torritra.viewmodels.survey

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.observer.StateObserver
import com.torritra.models.common.CommonResponse
import com.torritra.models.common.Payload
import com.torritra.models.common.Request
import com.torritra.models.error.Error
import com.torritra.models.survey.SurveyQuestionsListItem
import com.torritra.network.ApiClient
import com.torritra.viewmodels.answer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import repositories.SurveyQuestionsRepository

/** A survey's or quiz's questions (through StateObserver, kind 2) and the answer to the user's answers. */
class SurveyQuestionsViewModel : ViewModel() {
    @JvmField
    val loading = MutableLiveData<Boolean>()

    @JvmField
    val questionsResponse = MutableLiveData<CommonResponse<List<SurveyQuestionsListItem>>>()

    @JvmField
    val error = MutableLiveData<Error>()

    @JvmField
    val submitted = MutableLiveData<CommonResponse<Map<String, Int>>>()

    private val disposables = CompositeDisposable()

    fun load(surveyId: String) {
        // A new repository is built per call, and results are observed on the main thread before
        // StateObserver sees them.
        disposables.add(SurveyQuestionsRepository().questions(surveyId).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe(StateObserver(this)))
    }

    /** The answers, by question id. */
    fun submit(surveyId: String, answers: Map<String, Any?>) =
        disposables.answer(ApiClient.api.submitSurvey(Request(Payload(mapOf("surveyId" to surveyId, "answers" to answers)))), submitted)

    override fun onCleared() = disposables.clear()
}
