package app.dorterex

import android.os.Bundle
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.torritra.models.dorteRex.MembersItem
import com.torritra.models.navigate.NavigateCallResponse

/** The booth's team to chat with. Its content is not part of this build yet. */
class BoothListFragment : BottomSheetDialogFragment() {
    var members: ArrayList<MembersItem> = ArrayList()
    var navigateResponse: NavigateCallResponse? = null

    companion object {
        val TAG: String = BoothListFragment::class.java.simpleName

        fun newInstance(members: ArrayList<MembersItem>, navigateResponse: NavigateCallResponse?, boothId: Int, name: String, category: String) =
            BoothListFragment().apply {
                this.members = members
                this.navigateResponse = navigateResponse
                arguments = Bundle().apply {
                    putInt("boothId", boothId)
                    putString("name", name)
                    putString("category", category)
                }
            }
    }
}
