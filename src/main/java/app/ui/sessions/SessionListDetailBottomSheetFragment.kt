package app.ui.sessions

import android.os.Bundle
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.torritra.models.session.AgendaInfo

/** A session of the agenda as a sheet. Its content is not part of this build yet. */
class SessionListDetailBottomSheetFragment : BottomSheetDialogFragment() {
    companion object {
        const val TAG = "SessionListDetailBottomSheetFragment"

        fun newInstance(agendaId: Int, agendaItem: AgendaInfo, cameFrom: String) = SessionListDetailBottomSheetFragment().apply {
            arguments = Bundle().apply {
                putInt("agendaId", agendaId)
                putSerializable("agendaItem", agendaItem)
                putString("camefrom", cameFrom)
            }
        }
    }
}
