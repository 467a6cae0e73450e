/*
 * Requests a meeting with an attendee. loadSlots fetches their slots into slots, and request sends
 * the chosen attendee, date and time and publishes the answer to requested. Both run on an io()
 * thread, deliver on the main thread, and share error for failures.
 */
package com.torritra.viewmodels.meeting

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.torritra.models.common.CommonResponse
import com.torritra.models.common.Payload
import com.torritra.models.common.Request
import com.torritra.models.error.Error
import com.torritra.models.meeting.MeetingDate
import com.torritra.models.usermeeting.UserMeetingResponse
import com.torritra.network.ApiClient
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/** A meeting asked of an attendee: their open slots, and the request. */
class MeetingRequestViewModel : ViewModel() {
    @JvmField
    val slots = MutableLiveData<CommonResponse<List<MeetingDate>>>()

    @JvmField
    val requested = MutableLiveData<CommonResponse<UserMeetingResponse>>()

    /**
     * Shared by both calls, so an observer of error alone cannot tell whether loadSlots or request
     * failed.
     */
    @JvmField
    val error = MutableLiveData<Error>()

    private val disposables = CompositeDisposable()

    fun loadSlots(attendeeId: String) {
        disposables.add(ApiClient.api.getMeetingSlots(Request(Payload(mapOf("attendeeId" to attendeeId))))
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe({ slots.value = it }, { error.value = Error(message = it.message) }))
    }

    /** Asks attendeeId for a meeting on date (yyyy-MM-dd), at time when the date has time slots. */
    fun request(attendeeId: String, date: String, time: String) {
        // The payload is a map with exactly the keys attendeeId, date and time, all strings, sent
        // as given without checks.
        disposables.add(ApiClient.api.requestMeeting(Request(Payload(mapOf("attendeeId" to attendeeId, "date" to date, "time" to time))))
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe({ requested.value = it }, { error.value = Error(message = it.message) }))
    }

    override fun onCleared() = disposables.clear()
}
