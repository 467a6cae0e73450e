/*
 * Fetches or saves the briefcase note through BriefcaseNoteRepository, handing each state the
 * repository emits to a ViewModelResultConsumer built on this view model.
 */
package com.torritra.viewmodels.profile

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.consumers.ViewModelResultConsumer
import com.torritra.models.error.Error
import com.torritra.models.profile.BriefcaseNoteResponse
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import profilerepository.BriefcaseNoteRepository

/** The briefcase's note (ViewModelResultConsumer kind 0). */
class BriefcaseNoteViewModel : ViewModel() {
    @JvmField
    val loading = MutableLiveData<Boolean>()

    @JvmField
    val briefcaseNote = MutableLiveData<BriefcaseNoteResponse?>()

    @JvmField
    val error = MutableLiveData<Error>()

    private val disposables = CompositeDisposable()

    /** The note as it stands, or with note given, saved as that text. */
    fun note(note: String?) {
        // A new repository is built per call. The chain is subscribed on io with no observeOn, so
        // this chain does not move the consumer to the main thread.
        disposables.add(BriefcaseNoteRepository().note(note).subscribeOn(Schedulers.io()).subscribe(ViewModelResultConsumer(this)))
    }

    /**
     * Clearing cancels any note request still running once the view model is gone.
     */
    override fun onCleared() = disposables.clear()
}
