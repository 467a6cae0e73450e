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
        val b = fragment
        val response = value as CommonResponse<*>? ?: return
        if (!b.isAdded) return
        val error = response.error
        if (error != null) {
            AppUtils.showMessage(b.requireActivity(), error.message ?: "", b.requireActivity().window.decorView as ViewGroup, 3000, true)
        } else when (kind) {
            0 -> b.updateRating(b.pollCount.toString())
            1 -> {
                val detail = response.success?.data as ExhibitorDetailResponse?
                b.detailsShared = detail?.isDetailsShared ?: false
                b.fragmentDorteRexViewProfileBinding.interestButton.text =
                    b.getString(if (b.detailsShared) R.string.YOUR_DETAILS_ARE_SHARED else R.string.I_AM_INTERESTED)
            }
            else -> if (!b.bookmarkPending) {
                b.fragmentDorteRexViewProfileBinding.llBookMark.setButtonBgAndBorder(2, b.getString(R.string.PRIMARY_COLOR), b.getString(R.string.PRIMARY_COLOR))
                b.fragmentDorteRexViewProfileBinding.llBookMark.setDrawableTintColor(b.getString(R.string.PRIMARY_FONT_COLOR))
                b.actionListener?.track("BOOKMARK_REMOVED")
            }
        }
        if (kind == 2 && !b.bookmarkPending) b.fragmentDorteRexViewProfileBinding.llBookMark.isEnabled = true
    }
}
