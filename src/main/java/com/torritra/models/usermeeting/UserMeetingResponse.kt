package com.torritra.models.usermeeting

/** A one-to-one meeting of the user. */
class UserMeetingResponse(var id: String? = null, var status: String? = null)
