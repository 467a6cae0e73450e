package com.torritra.models.meeting

/** A date with open meeting slots; shouldHaveTimeSlot asks for a time as well. */
class MeetingDate(var meetingOpenSlotsDate: String? = null, var shouldHaveTimeSlot: Boolean = false, var isSelected: Boolean = false) {
    /** The open times of the date, when it has time slots. */
    var times: List<String>? = null
}
