package com.torritra.models.usermeeting

/** A one-to-one meeting of the user: its day (yyyy-MM-dd), time, title, the other person and its status. */
class UserMeetingResponse(
    var id: String? = null,
    var status: String? = null,
    var date: String? = null,
    var time: String? = null,
    var title: String? = null,
    var withName: String? = null
)
