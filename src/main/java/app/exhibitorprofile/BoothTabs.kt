package app.exhibitorprofile

import android.os.Bundle
import androidx.fragment.app.Fragment

// The tabs of a booth's sheet. Their content is not part of this build yet.

/** A booth's live chat. */
class ExhibitorInfoFragment : Fragment() {
    companion object {
        fun newInstance(cameFrom: String, boothId: Int, isOwnBooth: Boolean, exhibitorName: String) = ExhibitorInfoFragment().apply {
            arguments = Bundle().apply {
                putString("camefrom", cameFrom)
                putInt("boothId", boothId)
                putBoolean("isOwnBooth", isOwnBooth)
                putString("exhibitorName", exhibitorName)
            }
        }
    }
}

/** A booth's polls. */
class ExhibitorContactFragment : Fragment() {
    companion object {
        fun newInstance(boothId: String, isOwnBooth: Boolean, exhibitorName: String) = ExhibitorContactFragment().apply {
            arguments = Bundle().apply {
                putString("boothId", boothId)
                putBoolean("isOwnBooth", isOwnBooth)
                putString("exhibitorName", exhibitorName)
            }
        }
    }
}

/** A booth's questions and answers. */
class SessionQnaFragment : Fragment() {
    companion object {
        fun newInstance(boothId: String, isOwnBooth: Boolean, camefrom: String, exhibitorName: String, qnaModerationStatus: Int) =
            SessionQnaFragment().apply {
                arguments = Bundle().apply {
                    putString("boothId", boothId)
                    putBoolean("isOwnBooth", isOwnBooth)
                    putString("camefrom", camefrom)
                    putString("exhibitorName", exhibitorName)
                    putInt("qnaModerationStatus", qnaModerationStatus)
                }
            }
    }
}
