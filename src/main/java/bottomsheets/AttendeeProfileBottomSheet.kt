package bottomsheets

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import app.common.ui.AppUtils
import com.torritra.bdc2023.R
import com.torritra.viewmodels.people.PeopleViewModel
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/** An attendee's profile as a sheet (argument "AttendeeId"): their name and "designation at organisation" from the backend. */
class AttendeeProfileBottomSheet : BottomSheetDialogFragment() {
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
                AppUtils.showMessage(requireActivity(), answer.error?.message ?: getString(R.string.SOMETHING_WENT_WRONG),
                    requireActivity().window.decorView as ViewGroup, 3000, true)
                return@observe
            }
            view.findViewById<TextView>(R.id.attendeeName).text = attendee.firstName + " " + attendee.lastName
            view.findViewById<TextView>(R.id.attendeeDesignation).text =
                listOfNotNull(attendee.designation, attendee.organisation).filter { it.isNotEmpty() }.joinToString(" " + getString(R.string.AT) + " ")
        }
        viewModel.loadAttendee(requireArguments().getString("AttendeeId") ?: "")
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        listener?.onDismissed()
    }

    companion object {
        const val TAG = "AttendeeProfileBottomSheet"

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
