package com.torritra.viewmodels.people

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.torritra.models.common.CommonResponse
import com.torritra.models.common.Payload
import com.torritra.models.common.Request
import com.torritra.models.people.PeoplePage
import com.torritra.models.chat.Attendees
import com.torritra.models.feeds.CommentResponse
import com.torritra.models.people.PeopleRequest
import com.torritra.models.session.SpeakerProfile
import com.torritra.network.ApiClient
import com.torritra.viewmodels.answer
import io.reactivex.disposables.CompositeDisposable

/** The pages of the event's speakers or attendees or a session's attendees, a speaker's or attendee's profile, a session's questions. */
class PeopleViewModel : ViewModel() {
    @JvmField
    val page = MutableLiveData<CommonResponse<PeoplePage>>()

    @JvmField
    val speakerProfile = MutableLiveData<CommonResponse<SpeakerProfile>>()

    @JvmField
    val attendee = MutableLiveData<CommonResponse<Attendees>>()

    @JvmField
    val questions = MutableLiveData<CommonResponse<CommentResponse>>()

    private val disposables = CompositeDisposable()

    /** A page of the event's people of type, or of a session's (sessionId) attendees. */
    @JvmOverloads
    fun load(type: String, sortOrder: String, pageToken: String, sessionId: String? = null) =
        disposables.answer(ApiClient.api.getPeople(Request(Payload(PeopleRequest(type, sortOrder, pageToken, sessionId = sessionId)))), page)

    /** A speaker (speakerId) with their sessions. */
    fun loadSpeaker(speakerId: String) = disposables.answer(ApiClient.api.getSpeakerProfile(Request(Payload(mapOf("speakerId" to speakerId)))), speakerProfile)

    /** An attendee's profile. */
    fun loadAttendee(attendeeId: String) = disposables.answer(ApiClient.api.getAttendeeProfile(Request(Payload(mapOf("attendeeId" to attendeeId)))), attendee)

    /** A page (from 1) of a session's questions, ten to a page. */
    fun loadQuestions(sessionId: String, pageNumber: Int) = disposables.answer(
        ApiClient.api.getSessionQuestions(Request(Payload(mapOf("sessionId" to sessionId, "pageNumber" to pageNumber, "limit" to QUESTIONS_PER_PAGE)))), questions
    )

    override fun onCleared() = disposables.clear()
}

const val QUESTIONS_PER_PAGE = 10
