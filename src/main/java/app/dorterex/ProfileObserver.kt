/*
 * Routes LiveData emissions into an ExhibitorBoothFragment, and the constructor's kind picks one
 * handler per observer instance, so one class serves several streams with different payload types.
 * Kinds 0, 1, 3, 4 and the fallback cast the value to CommonResponse, while kind 2 expects an
 * Error. Every branch except kind 1 first checks isAdded, because it touches the fragment's
 * binding, activity or context. Kind 3 shares paging state with the fragment: it reads teamPage
 * and writes teamTotalPages, teamTotalCount, members, teamMemberAdapter and hasNextPage, which the
 * fragment's next page request then depends on.
 */
package app.dorterex

import android.view.View
import android.widget.Toast
import androidx.lifecycle.Observer
import app.attendee.TeamMemberAdapter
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
 * kind is fixed at construction. Values 0 to 4 select the branches below, and any other value
 * falls through to the success-message toast branch.
 */
class ProfileObserver(val fragment: ExhibitorBoothFragment, val kind: Int) : Observer<Any?> {
    override fun onChanged(t: Any?) {
        when (kind) {
            0 -> {
          val response = (t as CommonResponse<*>?)!!
          if (fragment.isAdded) {
            // Only an error-free response overwrites navigateResponse. An error response keeps the
            // previous value and shows nothing.
            if (response.error == null) {
              val success = response.success
              // A successful response with null data leaves navigateResponse null.
              fragment.navigateResponse = ((if (success != null) success.data else null) as NavigateCallResponse?)
            }
          }
            }
            1 -> {
                // Kind 1 passes the value, which may be null, straight to the fragment's static
                // handleDetailResponse without an isAdded check.
                ExhibitorBoothFragment.handleDetailResponse(fragment, t as CommonResponse<*>?)
                Unit
            }
            2 -> {
                // Kind 2 expects an Error rather than a CommonResponse. A null emission or a
                // detached fragment shows nothing.
                val error = t as Error?
                if (fragment.isAdded && error != null) {
                    AppUtils.showError(fragment.requireActivity(), error, "")
                    Unit
                }
                Unit
            }
            3 -> {
          val response = (t as CommonResponse<*>?)!!
          if (fragment.isAdded) {
            if (response.error == null) {
              // isTeamPageLoading is cleared only on the error-free path.
              fragment.isTeamPageLoading = false
              // A success with null data becomes a fresh ExhibitorTeamMemberResponse, so the code
              // below reads that object's fields instead of a null.
              val teamMemberResponse = response.success?.data as ExhibitorTeamMemberResponse? ?: ExhibitorTeamMemberResponse()
              // members is replaced with this page's list, not appended to. list keeps that page's
              // list for the append path below.
              fragment.members = teamMemberResponse.members as ArrayList<MembersItem>
              val list = fragment.members
              // Page 0 stores totalPages in teamTotalPages and totalCount in teamTotalCount, and
              // a missing value becomes 0.
              if (fragment.teamPage == 0) {
                val n = if (teamMemberResponse.totalPages != null) teamMemberResponse.totalPages!!.toInt() else 0
                fragment.teamTotalPages = n
                var n2 = 0
                if (teamMemberResponse.totalCount != null) n2 = teamMemberResponse.totalCount!!.toInt()
                fragment.teamTotalCount = n2
                // An empty first page hides the chat button and the whole people section, and no
                // adapter is created in this case.
                if (fragment.members.size <= 0) {
                  fragment.fragmentDorteRexViewProfileBinding.chatView.setVisibility(View.GONE)
                  fragment.fragmentDorteRexViewProfileBinding.peopleRecyclerView.setVisibility(View.GONE)
                  fragment.fragmentDorteRexViewProfileBinding.peopleTitle.setVisibility(View.GONE)
                  fragment.fragmentDorteRexViewProfileBinding.peopleSection.setVisibility(View.GONE)
                } else {
                  val context = fragment.requireContext()
                  // Lazily create the shared preference store before reading the chat flag
                  if (PreferenceStore.instance == null) {
                    PreferenceStore.instance = PreferenceStore()
                    val instance = PreferenceStore.instance
                    if (instance != null) {
                      // Mode 0 is Context.MODE_PRIVATE. The name matches the one ViewMoreObserver
                      // builds, so both read the same IS_CHAT_ENABLED flag.
                      instance.preferences = context.getSharedPreferences("TORRITRA_APP_" + context.getString(BdcR.string.app_name) + "_" + Store.eventType, 0)
                    }
                  }
                  val instance = PreferenceStore.instance
                  if (instance != null && instance.getBoolean("IS_CHAT_ENABLED", false)) {
                    fragment.fragmentDorteRexViewProfileBinding.chatView.setVisibility(View.VISIBLE)
                  } else {
                    fragment.fragmentDorteRexViewProfileBinding.chatView.setVisibility(View.GONE)
                  }
                  fragment.fragmentDorteRexViewProfileBinding.peopleRecyclerView.setVisibility(View.VISIBLE)
                  fragment.fragmentDorteRexViewProfileBinding.peopleTitle.setVisibility(View.VISIBLE)
                  fragment.fragmentDorteRexViewProfileBinding.peopleSection.setVisibility(View.VISIBLE)
                  // The title uses the total across all pages, not the size of this page. For
                  // example, totalCount 42 over 5 pages gives the PEOPLE string followed by "
                  // (42)".
                  fragment.fragmentDorteRexViewProfileBinding.peopleTitle.setText(fragment.resources.getString(BdcR.string.PEOPLE) + " (" + fragment.teamTotalCount + ")")
                  // A new adapter wraps fragment.members on every page-0 response, so a reload
                  // starts the list over instead of appending.
                  val teamMemberAdapter = TeamMemberAdapter(fragment.members, ExhibitorBoothFragment::class.java.getSimpleName(), fragment.getBoothActivity(), fragment.getBoothContext(), MemberBookmarkHandler(fragment))
                  fragment.teamMemberAdapter = teamMemberAdapter
                  fragment.fragmentDorteRexViewProfileBinding.peopleRecyclerView.setAdapter(teamMemberAdapter)
                }
              } else if (fragment.teamMemberAdapter != null) {
                // Pages after 0 append to the existing adapter's items. If page 0 built no adapter
                // (an empty first page), the data stays only in fragment.members.
                fragment.teamMemberAdapter!!.items.addAll(list)
                fragment.teamMemberAdapter!!.notifyDataSetChanged()
              }
              // Paging stops once teamPage reaches totalPages. A missing totalPages stores 0,
              // which clears hasNextPage on the first response.
              if (fragment.teamPage >= fragment.teamTotalPages) {
                // For example, with totalPages 3, responses at teamPage 0, 1 and 2 keep
                // hasNextPage, and teamPage 3 clears it. Nothing here sets it back to true.
                fragment.hasNextPage = false
              }
            } else AppUtils.showMessage(fragment.requireActivity(), if (response.error?.message != null) {
              response.error?.message!!
            } else {
              ""
            }, fragment.requireActivity().window.decorView as ViewGroup, 3000)
          }
            }
            4 -> {
          val response = (t as CommonResponse<*>?)!!
          if (fragment.isAdded) {
            if (response.error == null) {
              // bookmarkPending gates all of the success UI. While it is true, the button keeps
              // its look and no BOOKMARK_ADDED event is tracked.
              if (!fragment.bookmarkPending) {
                fragment.fragmentDorteRexViewProfileBinding.llBookMark.setButtonBgAndBorder(0, fragment.getString(BdcR.string.ACCENT_COLOR), fragment.getString(BdcR.string.ACCENT_COLOR))
                fragment.fragmentDorteRexViewProfileBinding.llBookMark.setDrawableTintColor(fragment.getString(BdcR.string.TERTIARY_FONT_COLOR))
                if (fragment.actionListener != null) {
                  fragment.actionListener!!.track("BOOKMARK_ADDED")
                }
              }
            } else AppUtils.showMessage(fragment.requireActivity(), if (response.error?.message != null) {
              response.error?.message!!
            } else {
              ""
            }, fragment.requireActivity().window.decorView as ViewGroup, 3000)
            // The button is re-enabled after success and after error alike, unless bookmarkPending
            // is set.
            if (!fragment.bookmarkPending) {
              fragment.fragmentDorteRexViewProfileBinding.llBookMark.setEnabled(true)
            }
          }
            }
            else -> {
          val response = t as CommonResponse<*>?
          if (fragment.isAdded) {
            // Only a non-empty success message produces a toast. An error response or a null
            // emission shows nothing.
            if (response?.success?.message != null && !response?.success?.message.isNullOrEmpty()) {
              val boothActivity = fragment.getBoothActivity()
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
