/*
 * Sends the user's answer to a meeting. respond creates a MeetingInteractionRepository per call,
 * subscribes to its stream on an io() thread, and passes each state to CallbackDispatcher, with
 * onCleared clearing the subscriptions.
 */
package com.torritra.viewmodels.meeting

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.dispatch.CallbackDispatcher
import com.torritra.models.common.CommonResponse
import com.torritra.models.error.Error
import com.torritra.models.meeting.ListSchedule
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import repository.MeetingInteractionRepository

/** The user's answer to a meeting; the repository's states reach loading, response and error through CallbackDispatcher (kind 25). */
class MeetingInteractionViewModel : ViewModel() {
    @JvmField
    val loading = MutableLiveData<Boolean>()

    @JvmField
    val response = MutableLiveData<CommonResponse<ListSchedule>>()

    @JvmField
    val error = MutableLiveData<Error>()

    private val disposables = CompositeDisposable()

    fun respond(meetingId: String, confirm: String) {
        // meetingId and confirm go to the repository as given. With no observeOn, this class
        // leaves the thread of delivery to the repository.
        disposables.add(MeetingInteractionRepository().respond(meetingId, confirm).subscribeOn(Schedulers.io()).subscribe(CallbackDispatcher(this)))
    }

    override fun onCleared() = disposables.clear()
}
