/*
 * Applies LiveData results to a ViewMoreDialogFragment, and kind chooses at construction between a
 * team-member load, a bookmark add and, for any other value, a bookmark removal. Every branch
 * casts the emission to a non-null CommonResponse. On error, it shows the error's message over the
 * activity's decor view with a duration value of 3000. The two bookmark branches mirror each
 * other: both report to bookmarkListener, restyle the same icon and label, and re-enable
 * bookmarkContainer whatever the outcome.
 */
package app.dorterex

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.content.res.AppCompatResources
import androidx.lifecycle.Observer
import app.common.ui.AppUtils
import app.common.ui.PreferenceStore
import com.torritra.bdc2023.R as BdcR
import com.torritra.di.Store
import com.torritra.models.common.CommonResponse
import com.torritra.models.dorteRex.ExhibitorTeamMemberResponse
import com.torritra.models.dorteRex.MembersItem

/**
 * kind 0 selects the member load and 1 the bookmark add, and every other value runs the removal
 * branch.
 */
class ViewMoreObserver(val fragment: ViewMoreDialogFragment, val kind: Int) : Observer<Any?> {
    override fun onChanged(t: Any?) {
        when (kind) {
            0 -> {
                val response = (t as CommonResponse<*>?)!!
                if (response.error == null) {
                    val exhibitorTeamMemberResponse = response.success?.data as ExhibitorTeamMemberResponse?
                    fragment.members.addAll(exhibitorTeamMemberResponse!!.members as ArrayList<MembersItem>)
                    // The chat button needs both a non-empty member list and the stored
                    // IS_CHAT_ENABLED flag. An empty list hides it whatever the flag says.
                    if (fragment.members.size > 0) {
                        val context: Context = fragment.requireContext()
                        // Lazily create the shared preference store before reading the chat flag
                        if (PreferenceStore.instance == null) {
                            PreferenceStore.instance = PreferenceStore()
                            val instance: PreferenceStore? = PreferenceStore.instance
                            if (instance != null) {
                                // The file name combines the app name and Store.eventType. Any
                                // other name would open a separate preferences file without the
                                // chat flag.
                                instance.preferences = context.getSharedPreferences("TORRITRA_APP_" + context.getString(BdcR.string.app_name) + "_" + Store.eventType, 0)
                            }
                        }
                        val instance: PreferenceStore? = PreferenceStore.instance
                        // Comparing with true treats a missing store the same as a false flag.
                        if (instance?.getBoolean("IS_CHAT_ENABLED", false) == true) {
                            fragment.fragmentDorteRexViewMoreBinding.chatView.setVisibility(View.VISIBLE)
                        } else {
                            fragment.fragmentDorteRexViewMoreBinding.chatView.setVisibility(View.GONE)
                        }
                    } else {
                        fragment.fragmentDorteRexViewMoreBinding.chatView.setVisibility(View.GONE)
                    }
                } else {
                    val error = response.error?.message!!
                    AppUtils.showMessage(fragment.requireActivity(), error, fragment.requireActivity().window.decorView as ViewGroup, 3000)
                }
                Unit
            }
            1 -> {
          val response = (t as CommonResponse<*>?)!!
          if (response.error == null) {
            if (fragment.bookmarkListener != null) {
              // The listener gets true after a successful add, before the icon switches to the
              // accent color.
              fragment.bookmarkListener!!.onBookmarkChanged(true)
            }
            // Add and removal set the same ic_bookmark drawable. Only the tint and label color
            // tell the two states apart: ACCENT_COLOR here, SECONDARY_FONT_COLOR_BODY_20 on
            // removal.
            fragment.fragmentDorteRexViewMoreBinding.ivBookMark.setIconOnStartOrEnd(null, AppCompatResources.getDrawable(fragment.requireContext(), BdcR.drawable.ic_bookmark))
            fragment.fragmentDorteRexViewMoreBinding.ivBookMark.setDrawableTintColor(fragment.resources.getString(BdcR.string.ACCENT_COLOR))
            fragment.fragmentDorteRexViewMoreBinding.tvBookMark.setFontColor(fragment.resources.getString(BdcR.string.ACCENT_COLOR))
          } else {
            val error = response.error?.message!!
            AppUtils.showMessage(fragment.requireActivity(), error, fragment.requireActivity().window.decorView as ViewGroup, 3000)
          }
          // The container is re-enabled on success and on error alike, so a failed add can be
          // tried again.
          fragment.fragmentDorteRexViewMoreBinding.bookmarkContainer.setEnabled(true)
          Unit
        }
            else -> {
                val response = (t as CommonResponse<*>?)!!
                if (response.error == null) {
                    if (fragment.bookmarkListener != null) {
                        // Removal reports false to the listener, matching the true sent by the add
                        // branch.
                        fragment.bookmarkListener!!.onBookmarkChanged(false)
                    }
                    fragment.fragmentDorteRexViewMoreBinding.ivBookMark.setIconOnStartOrEnd(null, AppCompatResources.getDrawable(fragment.requireContext(), BdcR.drawable.ic_bookmark))
                    fragment.fragmentDorteRexViewMoreBinding.ivBookMark.setDrawableTintColor(fragment.resources.getString(BdcR.string.SECONDARY_FONT_COLOR_BODY_20))
                    fragment.fragmentDorteRexViewMoreBinding.tvBookMark.setFontColor(fragment.resources.getString(BdcR.string.SECONDARY_FONT_COLOR_BODY_20))
                } else {
                    val error = response.error?.message!!
                    AppUtils.showMessage(fragment.requireActivity(), error, fragment.requireActivity().window.decorView as ViewGroup, 3000)
                }
                // As in the add branch, the container becomes tappable again whatever the outcome.
                fragment.fragmentDorteRexViewMoreBinding.bookmarkContainer.setEnabled(true)
                Unit
            }
        }
    }
}
