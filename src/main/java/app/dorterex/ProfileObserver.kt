package app.dorterex

import android.view.View
import android.widget.Toast
import androidx.lifecycle.Observer
import app.attendee.ContentStore
import app.common.ui.AppUtils
import app.common.ui.PreferenceStore
import android.view.ViewGroup
import com.torritra.bdc2023.R as BdcR
import com.torritra.di.Store
import com.torritra.models.common.CommonResponse
import com.torritra.models.error.Error
import com.torritra.models.navigate.NavigateCallResponse
import com.torritra.models.dorteRex.ExhibitorTeamMemberResponse
import com.torritra.models.dorteRex.MembersItem
import java.util.ArrayList

/**
 * kind selects the response: 0 navigation, 1 booth detail, 2 error, 3 a page of team members, 4
 * bookmark added, and any other value a success message.
 */
class ProfileObserver(val fragment: ExhibitorBoothFragment, val kind: Int) : Observer<Any?> {
    override fun onChanged(t: Any?) {
        when (kind) {
            0 -> {
                val b = fragment
          val response = (t as CommonResponse<*>?)!!
          // requireActivity and requireContext throw when the fragment is detached, so responses
          // that arrive after detaching are ignored.
          if (b.isAdded) {
            if (response.error == null) {
              val success = response.success
              // A successful response with null data leaves navigateResponse null.
              b.navigateResponse = ((if (success != null) success.data else null) as NavigateCallResponse?)
            }
          }
            }
            1 -> {
                ExhibitorBoothFragment.handleDetailResponse(fragment, t as CommonResponse<*>?)
                Unit
            }
            2 -> {
                val b = fragment
                val error = t as Error?
                if (b.isAdded && error != null) {
                    AppUtils.showError(b.requireActivity(), error, "")
                    Unit
                }
                Unit
            }
            3 -> {
                val b = fragment
          val response = (t as CommonResponse<*>?)!!
          if (b.isAdded) {
            if (response.error == null) {
              b.isExpanded = false
              val teamMemberResponse = response.success?.data as ExhibitorTeamMemberResponse? ?: ExhibitorTeamMemberResponse()
              // Holds only this page's members. The first page builds a new adapter from it, and
              // later pages are appended to the existing adapter.
              b.members = teamMemberResponse.members as ArrayList<MembersItem>
              val list = b.members
              // Page 0 stores totalPages in lastVisibleItem and totalCount in scrollThreshold, and
              // a missing value becomes 0.
              if (b.currentPage2 == 0) {
                val n = if (teamMemberResponse.totalPages != null) teamMemberResponse.totalPages!!.toInt() else 0
                b.lastVisibleItem = n
                var n2 = 0
                if (teamMemberResponse.totalCount != null) n2 = teamMemberResponse.totalCount!!.toInt()
                b.scrollThreshold = n2
                if (b.members.size <= 0) {
                  b.fragmentDorteRexViewProfileBinding.chatView.setVisibility(View.GONE)
                  b.fragmentDorteRexViewProfileBinding.peopleRecyclerView.setVisibility(View.GONE)
                  b.fragmentDorteRexViewProfileBinding.peopleTitle.setVisibility(View.GONE)
                  b.fragmentDorteRexViewProfileBinding.peopleSection.setVisibility(View.GONE)
                } else {
                  val context = b.requireContext()
                  // Lazily create the shared preference store before reading the chat flag
                  if (PreferenceStore.instance == null) {
                    PreferenceStore.instance = PreferenceStore()
                    val instance = PreferenceStore.instance
                    if (instance != null) {
                      instance.preferences = context.getSharedPreferences("TORRITRA_APP_" + context.getString(BdcR.string.app_name) + "_" + Store.eventType, 0)
                    }
                  }
                  val instance = PreferenceStore.instance
                  if (instance != null && instance.getBoolean("IS_CHAT_ENABLED", false)) {
                    b.fragmentDorteRexViewProfileBinding.chatView.setVisibility(View.VISIBLE)
                  } else {
                    b.fragmentDorteRexViewProfileBinding.chatView.setVisibility(View.GONE)
                  }
                  b.fragmentDorteRexViewProfileBinding.peopleRecyclerView.setVisibility(View.VISIBLE)
                  b.fragmentDorteRexViewProfileBinding.peopleTitle.setVisibility(View.VISIBLE)
                  b.fragmentDorteRexViewProfileBinding.peopleSection.setVisibility(View.VISIBLE)
                  // The title uses the total count, not the page size. For example, 45 members
                  // with 10 on page 0 shows the PEOPLE text followed by " (45)".
                  b.fragmentDorteRexViewProfileBinding.peopleTitle.setText(b.resources.getString(BdcR.string.PEOPLE) + " (" + b.scrollThreshold + ")")
                  val contentStore = ContentStore(b.members, ExhibitorBoothFragment::class.java.getSimpleName(), b.getBoothActivity(), b.getBoothContext(), PlaybackStateListener(b))
                  b.contentStore = contentStore
                  b.fragmentDorteRexViewProfileBinding.peopleRecyclerView.setAdapter(contentStore)
                }
              } else if (b.contentStore != null) {
                b.contentStore!!.items.addAll(list)
                b.contentStore!!.notifyDataSetChanged()
              }
              // Paging stops once currentPage2 reaches totalPages. A missing totalPages stores 0,
              // which clears hasNextPage on the first response.
              if (b.currentPage2 >= b.lastVisibleItem) {
                b.hasNextPage = false
              }
            } else AppUtils.showMessage(b.requireActivity(), if (response.error?.message != null) {
              response.error?.message!!
            } else {
              ""
            }, b.requireActivity().window.decorView as ViewGroup, 3000)
          }
            }
            4 -> {
                val b = fragment
          val response = (t as CommonResponse<*>?)!!
          if (b.isAdded) {
            if (response.error == null) {
              // While bookmarkPending is set, a success leaves the button style unchanged and
              // sends no tracking event.
              if (!b.bookmarkPending) {
                b.fragmentDorteRexViewProfileBinding.llBookMark.setButtonBgAndBorder(0, b.getString(BdcR.string.ACCENT_COLOR), b.getString(BdcR.string.ACCENT_COLOR))
                b.fragmentDorteRexViewProfileBinding.llBookMark.setDrawableTintColor(b.getString(BdcR.string.TERTIARY_FONT_COLOR))
                if (b.actionListener != null) {
                  b.actionListener!!.track("BOOKMARK_ADDED")
                }
              }
            } else AppUtils.showMessage(b.requireActivity(), if (response.error?.message != null) {
              response.error?.message!!
            } else {
              ""
            }, b.requireActivity().window.decorView as ViewGroup, 3000)
            // The button stays disabled while bookmarkPending is set, on both success and error.
            if (!b.bookmarkPending) {
              b.fragmentDorteRexViewProfileBinding.llBookMark.setEnabled(true)
            }
          }
            }
            else -> {
                val b = fragment
          val response = t as CommonResponse<*>?
          if (b.isAdded) {
            // A toast appears only for a non-empty success message. A null response is skipped by
            // the safe calls.
            if (response?.success?.message != null && !response?.success?.message.isNullOrEmpty()) {
              val boothActivity = b.getBoothActivity()
              var message: String
              message = if (response!!.success?.message == null) {
                ""
              } else {
                response.success?.message!!
              }
              if (message.length > 0) {
                Toast.makeText(boothActivity, message, Toast.LENGTH_SHORT).show()
              }
            }
          }
            }
        }
    }
}
