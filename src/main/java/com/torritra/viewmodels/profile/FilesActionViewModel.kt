/*
 * Each call to performBriefcaseAction starts one independent repository request. Several may run
 * at once, and all of them are cancelled together in onCleared.
 */
package com.torritra.viewmodels.profile

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.consumers.ViewModelResultConsumer
import com.torritra.models.common.CommonResponse
import com.torritra.models.common.Request
import com.torritra.models.error.Error
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import profilerepository.FilesActionRepository

/** Adds files to the user's briefcase (or removes them); the repository's states arrive through ViewModelResultConsumer (kind 1). */
class FilesActionViewModel : ViewModel() {
    val briefcaseActionResult = MutableLiveData<CommonResponse<Any>>()

    @JvmField
    val loading = MutableLiveData<Boolean>()

    @JvmField
    val error = MutableLiveData<Error>()
    /**
     * Returns the same object as briefcaseActionResult, so observing either one sees the same
     * values.
     */
    val liveData get() = briefcaseActionResult
    val disposables = CompositeDisposable()

    fun performBriefcaseAction(request: Request) {
        // The request is passed to the repository unchanged. It is subscribed on io with no
        // observeOn, so results are not moved to the main thread here.
        disposables.add(FilesActionRepository().action(request).subscribeOn(Schedulers.io()).subscribe(ViewModelResultConsumer(this)))
    }

    override fun onCleared() = disposables.clear()
}
