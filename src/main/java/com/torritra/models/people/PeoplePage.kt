package com.torritra.models.people

import com.torritra.models.chat.Attendees
import com.torritra.models.session.SpeakersItem

/** A page of the event's speakers or attendees; nextPageToken is "" after the last page. */
class PeoplePage(var speakers: List<SpeakersItem>? = null, var attendees: List<Attendees>? = null, var nextPageToken: String? = null)

/** A page of the event's speakers or attendees (type SPEAKERS or ATTENDEES). */
class PeopleRequest(var type: String? = null, var sortOrder: String? = null, var pageToken: String? = null, var limit: Int = 10, var sessionId: String? = null)
