/*
 * Lists the user's meetings from UserMeetingViewModel.userMeetings and builds a fresh
 * ScheduleAdapter for every emission. The picker and the calendar both call load with a
 * "yyyy-MM-dd" date, and the first load passes "". Answering a row goes through a
 * MeetingInteractionViewModel keyed by meeting id and the adapter's confirmStatus, so repeated
 * taps with the same answer reuse one instance. Errors from either view model go to
 * AppUtils.showRequestError.
 */
package com.torritra.ui.fragments.mySchedule

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import adapters.ScheduleAdapter
import app.common.ui.AppUtils
import app.common.ui.DatePickerHelper
import app.ui.callbacks.EventResponseCallback
import com.torritra.bdc2023.R
import com.torritra.models.meeting.ListSchedule
import com.torritra.viewmodels.meeting.MeetingInteractionViewModel
import com.torritra.viewmodels.usermeeting.UserMeetingViewModel
import config.EnvironmentConfig
import repositories.StateCallStore
import com.torritra.utils.CalendarView
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * My Meetings: the user's meetings by day (ViewModelResultConsumer kind 7); the date picker, or a
 * long press on a day of the month's calendar, shows one day's. A meeting the user was asked to is confirmed or declined, an approved one cancelled
 * (MeetingInteractionViewModel; its answer reaches the row through EventResponseCallback).
 */
class MyScheduleViewPagerFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_my_schedule, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val list = view.findViewById<RecyclerView>(R.id.meetingList)
        list.layoutManager = LinearLayoutManager(requireContext())
        val viewModel = ViewModelProvider(this)[UserMeetingViewModel::class.java]
        val emptyView = view.findViewById<View>(R.id.emptyView)
        // Each new list replaces the whole adapter. The event type is read again from
        // StateCallStore for EnvironmentConfig.eventId() each time; it is null if nothing is
        // stored.
        viewModel.userMeetings.observe(viewLifecycleOwner) { meetings ->
            lateinit var adapter: ScheduleAdapter
            // adapter is lateinit because the row callback refers to the adapter being built. The
            // callback only runs on a later tap, after the assignment.
            adapter = ScheduleAdapter(ArrayList<ListSchedule?>(meetings), requireContext(), StateCallStore(requireContext()).load(EnvironmentConfig.eventId())?.eventType,
                { emptyView.visibility = View.VISIBLE }) { position, meeting ->
                // one view model per meeting and answer, told the row's position when the answer is given
                val answer = ViewModelProvider(this)["answer_" + meeting.id + "_" + adapter.confirmStatus, MeetingInteractionViewModel::class.java]
                // The same key returns the same view model, so without this check a second tap
                // would add another observer and the answer would be handled twice.
                if (!answer.response.hasObservers()) {
                    answer.response.observe(viewLifecycleOwner, EventResponseCallback(position, adapter, requireActivity()))
                    answer.error.observe(viewLifecycleOwner) { showError(it.message) }
                }
                // A null meeting id or confirmStatus is sent as "".
                answer.respond(meeting.id ?: "", adapter.confirmStatus ?: "")
            }
            list.adapter = adapter
            // An empty list shows emptyView. The adapter's first callback can also make it visible
            // later.
            emptyView.visibility = if (meetings.isEmpty()) View.VISIBLE else View.GONE
        }
        viewModel.error.observe(viewLifecycleOwner) { showError(it.message) }
        val picker = DatePickerHelper(requireContext())
        view.findViewById<Button>(R.id.pickDayButton).setOnClickListener {
            val today = Calendar.getInstance()
            // The picker opens on today. The month it returns is zero-based like Calendar's, so 5
            // March 2024 arrives as month 2 and is formatted as "2024-03-05".
            picker.show(today.get(Calendar.DAY_OF_MONTH), today.get(Calendar.MONTH), today.get(Calendar.YEAR)) { day, month, year ->
                viewModel.load("%04d-%02d-%02d".format(year, month + 1, day))
            }
        }
        // Locale.US keeps the formatted digits ASCII whatever the device locale is.
        view.findViewById<CalendarView>(R.id.calendarView).dateLongClickListener = CalendarView.OnDateLongClickListener { date ->
            viewModel.load(SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date))
        }
        viewModel.load("")
    }

    /**
     * message may be null; it is passed on as is.
     */
    private fun showError(message: String?) =
        AppUtils.showRequestError(requireActivity(), message)
}
