package com.torritra.models.meeting

/**
 * A one-to-one meeting of the user: its day (yyyy-MM-dd), time, title, the other person, its status
 * (PENDING, APPROVED), whether the user was asked (received), and where it is held.
 */
class ListSchedule(
    var id: String? = null,
    var meetingStatus: String? = null,
    var date: String? = null,
    var time: String? = null,
    var title: String? = null,
    var withName: String? = null
) {
    var received: Boolean? = null
    var isOnsite: Boolean? = null
    var location: String? = null
}
