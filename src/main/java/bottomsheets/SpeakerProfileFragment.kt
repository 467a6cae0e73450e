/*
 * Builds an empty AgendaAdapter, then loads the speaker named by the speakerId argument through a
 * sheet-scoped PeopleViewModel. Each answer with a profile sets the name and passes its sessions
 * to the adapter's addAll; an answer without one reports its error. Closing the sheet tells the
 * listener.
 */
package bottomsheets

import adapters.AgendaAdapter
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.common.ui.AppUtils
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.torritra.bdc2023.R
import com.torritra.viewmodels.people.PeopleViewModel

/** A speaker's profile as a sheet: their name and sessions from the backend; a session opens the session sheet. */
class SpeakerProfileFragment : BottomSheetDialogFragment() {
    @JvmField
    var listener: ProfileSheetListener? = null

    fun setListener(listener: ProfileSheetListener) {
        this.listener = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.sheet_speaker_profile, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Kept as a local so the observer below fills this same adapter.
        val sessions = AgendaAdapter(ArrayList(), requireActivity(), TAG)
        view.findViewById<RecyclerView>(R.id.speakerSessions).apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = sessions
        }
        val viewModel = ViewModelProvider(this)[PeopleViewModel::class.java]
        viewModel.speakerProfile.observe(viewLifecycleOwner) { answer ->
            val profile = answer.success?.data
            if (profile == null) {
                AppUtils.showRequestError(requireActivity(), answer.error?.message)
                return@observe
            }
            view.findViewById<TextView>(R.id.speakerName).text = profile.speaker?.name
            // A null session list is passed as empty, so a profile without sessions still shows
            // the name.
            sessions.addAll(profile.sessions.orEmpty())
        }
        // A missing speakerId is sent as an empty id.
        viewModel.loadSpeaker(requireArguments().getString("speakerId") ?: "")
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Runs after the dialog closes, whatever closed it.
        listener?.onDismissed()
    }

    companion object {
        const val TAG = "SpeakerProfileFragment"

        /**
         * speakerId may be null, and camefrom and position are stored but never read in this
         * class.
         */
        fun newInstance(speakerId: String?, cameFrom: String, position: Int) = SpeakerProfileFragment().apply {
            arguments = Bundle().apply {
                putString("speakerId", speakerId)
                putString("camefrom", cameFrom)
                putInt("position", position)
            }
        }
    }
}
