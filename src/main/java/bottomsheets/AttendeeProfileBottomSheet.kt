/*
 * Loads one attendee through a sheet-scoped PeopleViewModel and fills the name and role lines.
 * Inside a BaseActivity, and for anyone but the signed-in user, a button loads open slots.
 * SlotsAdapter reports a picked date to onDateSelected, which either sends the request or lists
 * that date's times so that tapping one sends it. onMeetingResponse then shows a message and
 * dismisses the sheet.
 */
package bottomsheets

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import adapters.SlotsAdapter
import app.common.ui.AppUtils
import app.common.ui.PreferenceStore
import app.ui.callbacks.BaseActivity
import app.ui.callbacks.MeetingResponseObserver
import com.torritra.bdc2023.R
import com.torritra.models.usermeeting.UserMeetingResponse
import com.torritra.viewmodels.meeting.MeetingRequestViewModel
import com.torritra.viewmodels.people.PeopleViewModel
import listadapters.ItemListAdapter
import listener.MeetingResponseListener
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * An attendee's profile as a sheet (argument "AttendeeId"): their name and "designation at
 * organisation" from the backend. On an app screen, another attendee can be asked for a meeting:
 * their open dates (SlotsAdapter), a time where the date has slots, and the request, whose answer
 * the screen hands back through MeetingResponseObserver.
 */
class AttendeeProfileBottomSheet : BottomSheetDialogFragment(), SlotsAdapter.OnDateSelectedListener, MeetingResponseListener {
    @JvmField
    var listener: ProfileSheetListener? = null

    fun setListener(listener: ProfileSheetListener) {
        this.listener = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.sheet_attendee_profile, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val viewModel = ViewModelProvider(this)[PeopleViewModel::class.java]
        viewModel.attendee.observe(viewLifecycleOwner) { answer ->
            val attendee = answer.success?.data
            if (attendee == null) {
                AppUtils.showRequestError(requireActivity(), answer.error?.message)
                return@observe
            }
            view.findViewById<TextView>(R.id.attendeeName).text = attendee.firstName + " " + attendee.lastName
            // Nulls and empty strings are dropped before joining. Designation D with organisation
            // O gives "D AT O" using the AT string, and if only one is present, just that one is
            // shown.
            view.findViewById<TextView>(R.id.attendeeDesignation).text =
                listOfNotNull(attendee.designation, attendee.organisation).filter { it.isNotEmpty() }.joinToString(" " + getString(R.string.AT) + " ")
        }
        viewModel.loadAttendee(requireArguments().getString("AttendeeId") ?: "")
        // Outside a BaseActivity the sheet stays a plain profile, because the attendee load above
        // has already been requested.
        val host = activity as? BaseActivity<*> ?: return
        val attendeeId = requireArguments().getString("AttendeeId") ?: ""
        // Compares the stored signed-in id with the shown one, and a match hides the meeting part.
        // A missing store yields null, which never equals the non-null attendeeId.
        if (attendeeId == PreferenceStore.getInstance(requireContext())?.getString("LoggedInUSerMongoId", "")) return
        val button = view.findViewById<View>(R.id.requestMeetingButton)
        button.visibility = View.VISIBLE
        // An answer without dates shows its error and keeps the previous list. Otherwise each
        // answer builds a new adapter over a copy of the dates.
        meetings.slots.observe(viewLifecycleOwner) { answer ->
            val dates = answer.success?.data ?: return@observe showError(answer.error?.message)
            view.findViewById<RecyclerView>(R.id.slotDates).apply {
                layoutManager = LinearLayoutManager(requireContext())
                adapter = SlotsAdapter(ArrayList(dates), requireContext(), this@AttendeeProfileBottomSheet)
            }
        }
        meetings.error.observe(viewLifecycleOwner) { showError(it.message) }
        // Set before the request observers are attached, so the host already points at this sheet
        // when the first answer arrives.
        host.meetingListener = this
        meetings.requested.observe(viewLifecycleOwner, MeetingResponseObserver(host, 2))
        meetings.requested.observe(viewLifecycleOwner) { answer -> answer.error?.let { showError(it.message) } }
        // Each tap reloads this attendee's slots, and the date list is rebuilt when they arrive.
        button.setOnClickListener { meetings.loadSlots(attendeeId) }
    }

    /**
     * Lazy and scoped to this sheet, it is first created in onViewCreated. onDateSelected reads
     * the last slot answer held here.
     */
    private val meetings by lazy { ViewModelProvider(this)[MeetingRequestViewModel::class.java] }

    /** A date was picked: the request goes, or its open times show to pick one. */
    override fun onDateSelected(date: String, shouldHaveTimeSlot: Boolean) {
        val attendeeId = requireArguments().getString("AttendeeId") ?: ""
        // Once the view is gone, nothing is sent, not even a request for a date without times.
        val times = view?.findViewById<RecyclerView>(R.id.slotTimes) ?: return
        if (!shouldHaveTimeSlot) return meetings.request(attendeeId, date, "")
        // Times come from the first loaded date matching the picked one, and no match gives an
        // empty list. For example, with date D holding times T1 and T2, tapping the second row
        // requests (attendee, D, T2).
        val open = meetings.slots.value?.success?.data?.firstOrNull { it.meetingOpenSlotsDate == date }?.times.orEmpty()
        times.layoutManager = LinearLayoutManager(requireContext())
        times.adapter = ItemListAdapter(open, requireContext()) { meetings.request(attendeeId, date, open[it]) }
    }

    /** The meeting was asked for: the user is told, and the sheet closes. */
    override fun onMeetingResponse(meetingResponse: UserMeetingResponse?) {
        val activity = activity ?: return
        AppUtils.showMessage(activity, getString(R.string.MEETING_REQUESTED, meetingResponse?.withName), activity.window.decorView as ViewGroup, 3000, false)
        dismiss()
    }

    private fun showError(message: String?) = AppUtils.showRequestError(requireActivity(), message)

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Told after the dialog has closed, on every dismissal and not only after a meeting
        // request.
        listener?.onDismissed()
    }

    companion object {
        const val TAG = "AttendeeProfileBottomSheet"

        /**
         * Only AttendeeId is read in this class; position, camefrom and chatId are just stored in
         * the arguments.
         */
        fun newInstance(position: Int, cameFrom: String, chatId: String, attendeeId: String) = AttendeeProfileBottomSheet().apply {
            arguments = Bundle().apply {
                putInt("position", position)
                putString("camefrom", cameFrom)
                putString("chatId", chatId)
                putString("AttendeeId", attendeeId)
            }
        }
    }
}
