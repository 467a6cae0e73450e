/*
 * Loads the surveys through a new SurveyRepository for each call; surveys, loading and error are
 * the fields the screen reads.
 */
package com.torritra.viewmodels.survey

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.consumers.ViewModelResultConsumer
import com.torritra.models.error.Error
import com.torritra.models.survey.SurveyItem
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import repository.SurveyRepository

/** The surveys still to answer; the repository's states arrive through ViewModelResultConsumer (kind 5). */
class SurveyViewModel : ViewModel() {
    @JvmField
    val loading = MutableLiveData<Boolean>()

    @JvmField
    val surveys = MutableLiveData<List<SurveyItem>>()

    @JvmField
    val error = MutableLiveData<Error>()

    private val disposables = CompositeDisposable()

    fun load() {
        // Subscribed on io with no observeOn, so this chain does not move the consumer to the main
        // thread.
        disposables.add(SurveyRepository().surveys().subscribeOn(Schedulers.io()).subscribe(ViewModelResultConsumer(this)))
    }

    /**
     * Cancels a survey load that is still running.
     */
    override fun onCleared() = disposables.clear()
}
