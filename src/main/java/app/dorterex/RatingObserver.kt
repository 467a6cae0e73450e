/*
 * Handles the answers to three booth requests for ExhibitorBoothFragment, branching on kind. An
 * error answer shows its message over the activity's window for 3000 ms. A success updates the
 * fragment's rating, its interest button or its bookmark button. The bookmark button's enabled
 * state is restored separately at the end.
 */
package app.dorterex

import android.view.ViewGroup
import androidx.lifecycle.Observer
import app.common.ui.AppUtils
import com.torritra.bdc2023.R
import com.torritra.models.common.CommonResponse
import com.torritra.models.dorteRex.ExhibitorDetailResponse

/**
 * kind selects the answer: 0 the user's rating was saved, 1 the consent to share details was
 * saved (the booth as it is now), 2 the bookmark was removed.
 */
class RatingObserver(val fragment: ExhibitorBoothFragment, val kind: Int) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        // A null value ends handling here.
        val response = value as CommonResponse<*>? ?: return
        // Answers that arrive after the fragment is detached are dropped, because requireActivity
        // and getString need an attached fragment.
        if (!fragment.isAdded) return
        val error = response.error
        if (error != null) {
            AppUtils.showMessage(fragment.requireActivity(), error.message ?: "", fragment.requireActivity().window.decorView as ViewGroup, 3000, true)
        } else when (kind) {
            // The rating shown is the fragment's own pollCount as text, not a value read from the
            // answer.
            0 -> fragment.updateRating(fragment.pollCount.toString())
            1 -> {
                // A missing or null detail counts as not shared, so the button then reads
                // I_AM_INTERESTED.
                val detail = response.success?.data as ExhibitorDetailResponse?
                fragment.detailsShared = detail?.isDetailsShared ?: false
                fragment.fragmentDorteRexViewProfileBinding.interestButton.text =
                    fragment.getString(if (fragment.detailsShared) R.string.YOUR_DETAILS_ARE_SHARED else R.string.I_AM_INTERESTED)
            }
            else -> if (!fragment.bookmarkPending) {
                // Only when no bookmark change is pending: the button is drawn with border width 2
                // in the primary colour, its icon is tinted, and the tracker hears
                // BOOKMARK_REMOVED.
                fragment.fragmentDorteRexViewProfileBinding.llBookMark.setButtonBgAndBorder(2, fragment.getString(R.string.PRIMARY_COLOR), fragment.getString(R.string.PRIMARY_COLOR))
                fragment.fragmentDorteRexViewProfileBinding.llBookMark.setDrawableTintColor(fragment.getString(R.string.PRIMARY_FONT_COLOR))
                fragment.actionListener?.track("BOOKMARK_REMOVED")
            }
        }
        // This runs after the error branch too, so a failed removal also re-enables the button,
        // unless another bookmark change is pending.
        if (kind == 2 && !fragment.bookmarkPending) fragment.fragmentDorteRexViewProfileBinding.llBookMark.isEnabled = true
    }
}
