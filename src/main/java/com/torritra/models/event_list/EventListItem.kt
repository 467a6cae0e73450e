/*
 * An event list entry, the paging request for the list, and the reply that keeps ongoing events
 * apart from the rest.
 */
package com.torritra.models.event_list

import java.io.Serializable

class EventListItem(
    var id: Int? = null,
    var name: String? = null,
    var startDate: String? = null,
    var endDate: String? = null,
    var eventType: String? = null,
    var status: String? = null,
) : Serializable

/**
 * By default this asks for page 1 of 10 events of type ALL, with ongoing events capped at 5 but
 * not requested.
 */
class EventListRequest(
    var currentPage: Int = 1,
    var limit: Int = 10,
    var onGoingLimit: Int = 5,
    var organiserId: Int = 0,
    var type: String = "ALL",
    var showOngoingEvent: Boolean = false,
)

/** ongoingEvents is sent only when the request asked for it. */
class EventListResponse(
    var ongoingEvents: List<EventListItem>? = null,
    var events: List<EventListItem>? = null,
    var totalCount: Int = 0,
    var totalPages: Int = 0,
)
