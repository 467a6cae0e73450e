/*
 * Lists the booth members passed to newInstance by full name and opens a chat with the member who
 * is tapped. navigateResponse and the boothId, name and category arguments are only stored here.
 * members and navigateResponse are plain fields, not arguments, so a fragment the system recreates
 * starts with an empty list and a null response.
 */
package app.dorterex

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.torritra.bdc2023.R
import com.torritra.models.dorteRex.MembersItem
import com.torritra.models.navigate.NavigateCallResponse
import com.torritra.ui.activity.chat.NewChatActivity
import listadapters.ItemListAdapter

/** The booth's team to chat with: a member opens a chat with them. */
class BoothListFragment : HiltBaseFragment(BoothListFragment::class.java.simpleName) {
    var members: ArrayList<MembersItem> = ArrayList()
    var navigateResponse: NavigateCallResponse? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_rooms, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val list = view.findViewById<RecyclerView>(R.id.rvRooms)
        list.layoutManager = LinearLayoutManager(requireContext())
        // Names are mapped once, when the view is created. A tap gets a position in that same
        // list, and getOrNull ignores a position past its end.
        list.adapter = ItemListAdapter(members.map { listOfNotNull(it.firstName, it.lastName).joinToString(" ") }, requireContext()) { position ->
            members.getOrNull(position)?.let { openChat(requireActivity(), it) }
        }
    }

    companion object {
        val TAG: String = BoothListFragment::class.java.simpleName

        /** A chat with a member of a booth's team. */
        fun openChat(activity: Activity, member: MembersItem) {
            // The member's id serves as both the conversation id and the target, with an empty
            // CHAT_ID and IsFromChatMessages false. A null id goes into the extras as null.
            activity.startActivity(Intent(activity, NewChatActivity::class.java).apply {
                putExtra("IsFromChatMessages", false)
                putExtra("CHAT_ID", "")
                putExtra("CONVERSATION_CHAT_ID", member.id)
                putExtra("TARGET_ID", member.id)
                // Null name parts are left out, e.g. a first name "Ada" and a null last name give
                // "Ada".
                putExtra("CHAT_NAME", listOfNotNull(member.firstName, member.lastName).joinToString(" "))
            })
        }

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
