package com.torritra.viewmodels.people

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.torritra.models.common.CommonResponse
import com.torritra.models.common.Payload
import com.torritra.models.common.Request
import com.torritra.models.people.PeoplePage
import com.torritra.models.people.PeopleRequest
import com.torritra.models.session.SpeakerProfile
import com.torritra.network.ApiClient
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/** The pages of the event's speakers or attendees, and a speaker's profile. */
class PeopleViewModel : ViewModel() {
    @JvmField
    val page = MutableLiveData<CommonResponse<PeoplePage>>()

    @JvmField
    val speakerProfile = MutableLiveData<CommonResponse<SpeakerProfile>>()

    private val disposables = CompositeDisposable()

    fun load(type: String, sortOrder: String, pageToken: String) {
        disposables.add(
            ApiClient.api.getPeople(Request(Payload(PeopleRequest(type, sortOrder, pageToken))))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                // a request that fails has neither a page nor the backend's error: the screen says something went wrong
                .subscribe({ page.value = it }, { page.value = CommonResponse(null, null) })
        )
    }

    /** A speaker (speakerId) with their sessions. */
    fun loadSpeaker(speakerId: String) {
        disposables.add(
            ApiClient.api.getSpeakerProfile(Request(Payload(mapOf("speakerId" to speakerId))))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ speakerProfile.value = it }, { speakerProfile.value = CommonResponse(null, null) })
        )
    }

    override fun onCleared() = disposables.clear()
}
