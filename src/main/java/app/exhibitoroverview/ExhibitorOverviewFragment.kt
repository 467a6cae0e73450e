package app.exhibitoroverview

import android.os.Bundle
import androidx.fragment.app.Fragment

/** A booth's team members tab. Its content is not part of this build yet. */
class ExhibitorOverviewFragment : Fragment() {
    companion object {
        fun newInstance(boothId: Int, isOwnBooth: Boolean) = ExhibitorOverviewFragment().apply {
            arguments = Bundle().apply {
                putInt("boothId", boothId)
                putBoolean("isOwnBooth", isOwnBooth)
            }
        }
    }
}
