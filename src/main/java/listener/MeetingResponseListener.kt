package listener

import com.torritra.models.usermeeting.UserMeetingResponse

/** A screen that shows the user's meeting once its answer arrives. */
interface MeetingResponseListener {
    fun onMeetingResponse(meetingResponse: UserMeetingResponse?)
}
