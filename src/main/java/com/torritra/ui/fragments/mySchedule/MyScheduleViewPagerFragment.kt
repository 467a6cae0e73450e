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
import app.common.ui.AppUtils
import app.common.ui.DatePickerHelper
import com.torritra.bdc2023.R
import com.torritra.viewmodels.usermeeting.UserMeetingViewModel
import listadapters.ItemListAdapter
import java.util.Calendar

/** My Meetings: the user's meetings by day (ViewModelResultConsumer kind 7); the date picker shows one day's. */
class MyScheduleViewPagerFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_my_schedule, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val list = view.findViewById<RecyclerView>(R.id.meetingList)
        list.layoutManager = LinearLayoutManager(requireContext())
        val viewModel = ViewModelProvider(this)[UserMeetingViewModel::class.java]
        viewModel.userMeetings.observe(viewLifecycleOwner) { meetings ->
            list.adapter = ItemListAdapter(meetings.map {
                getString(R.string.MEETING_ROW, it.date, it.time, it.title, it.withName, it.status)
            }, requireContext()) {}
            view.findViewById<View>(R.id.emptyView).visibility = if (meetings.isEmpty()) View.VISIBLE else View.GONE
        }
        viewModel.error.observe(viewLifecycleOwner) {
            AppUtils.showMessage(requireActivity(), it.message ?: getString(R.string.SOMETHING_WENT_WRONG), requireActivity().window.decorView as ViewGroup, 3000, true)
        }
        val picker = DatePickerHelper(requireContext())
        view.findViewById<Button>(R.id.pickDayButton).setOnClickListener {
            val today = Calendar.getInstance()
            picker.show(today.get(Calendar.DAY_OF_MONTH), today.get(Calendar.MONTH), today.get(Calendar.YEAR)) { day, month, year ->
                viewModel.load("%04d-%02d-%02d".format(year, month + 1, day))
            }
        }
        viewModel.load("")
    }
}
