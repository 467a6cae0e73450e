package com.torritra.models.chat

/** An attendee of the event, as the people, delegate and chat lists show them. */
class Attendees(
    var id: String? = null,
    var _id: String? = null,
    var userId: String? = null,
    var firstName: String = "",
    var lastName: String = "",
    var designation: String? = null,
    var organisation: String? = null,
    var organisationName: String? = null,
    var profilePictures: ProfilePictures = ProfilePictures(),
    var isBookmark: Boolean = false,
    var groups: List<AttendeeGroup>? = null
)

class ProfilePictures(var thumb: String? = null, var orignal: String? = null)

/** A member group of the attendee (e.g. Speaker, Exhibitor). */
class AttendeeGroup(var id: String? = null, var name: String? = null)
