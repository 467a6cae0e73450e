package com.torritra.models.session

import java.io.Serializable

/**
 * A session of the agenda; cepEligibilityData is set for sessions that give CEP credits. Its times
 * are epoch milliseconds, its day yyyy-MM-dd.
 */
class AgendaInfo(var agendaId: Int? = null, var title: String? = null, var cepEligibilityData: CepEligibilityData? = null) : Serializable {
    var categoryId: String? = null
    var startTime: Long? = null
    var endTime: Long? = null
    var day: String? = null
    var isLive: Boolean? = null
    var description: String? = null
    var speakers: ArrayList<SpeakersItem?>? = null
    /** The session's video: VIMEO (a Vimeo id), VIMEO_LIVE (a live event's id), EMBED (markup), else a stream's address. */
    var videoType: String? = null
    var videoId: String? = null
}

class CepEligibilityData(var credits: String? = null, var description: String? = null) : Serializable

/** A page of the event's sessions, with all the days the event's sessions fall on. */
class SessionListPage(var sessions: List<AgendaInfo>? = null, var days: List<String>? = null, var totalPages: Int? = null)

/** A session track, which the agenda shows as a tab. */
class SessionCategory(var id: String? = null, var name: String? = null)

/** A page of sessions, of categoryId and day when they are not "", live ones only when live. */
class SessionListRequest(var page: Int, var categoryId: String, var day: String, var live: Boolean, var limit: Int = 5)

/** A speaker with their sessions. */
class SpeakerProfile(var speaker: SpeakersItem? = null, var sessions: List<AgendaInfo>? = null)
