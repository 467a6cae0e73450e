/*
 * Binds booth members into item_list_row rows that hold a name and a bookmark toggle. A bookmark
 * tap first reports the old state to the MemberBookmarkListener, then flips the member's flag in
 * items and rebinds the row. A row tap disables the row and opens AttendeeProfileBottomSheet for
 * the member, then posts a TaskRunner for the holder on the main looper 200 ms later.
 */
package app.attendee

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.tasks.TaskRunner
import bottomsheets.AttendeeProfileBottomSheet
import com.torritra.bdc2023.R
import com.torritra.models.dorteRex.MembersItem

/** A booth's team members: a row opens the member's profile, its action bookmarks the member. */
class TeamMemberAdapter(
    val items: ArrayList<MembersItem>,
    val cameFrom: String,
    val activity: Activity,
    val context: Context,
    val listener: MemberBookmarkListener
) : RecyclerView.Adapter<TeamMemberAdapter.ViewHolder>() {

    /** A member's bookmark changes: wasBookmarked says it was bookmarked before the tap. */
    interface MemberBookmarkListener {
        fun onMemberBookmarkChanged(wasBookmarked: Boolean, memberId: String?, position: Int)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val name: TextView = itemView.findViewById(R.id.rowText)
        val bookmark: TextView = itemView.findViewById(R.id.rowAction)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_list_row, parent, false))

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val member = items[position]
        // Null name parts are dropped, so a first name "Ada" with a null last name gives "Ada"
        // with no trailing space, and two nulls give an empty text.
        holder.name.text = listOfNotNull(member.firstName, member.lastName).joinToString(" ")
        holder.bookmark.visibility = View.VISIBLE
        holder.bookmark.text = context.getString(if (member.isBookmark) R.string.BOOKMARKED else R.string.BOOKMARK)
        holder.bookmark.setOnClickListener {
            // The listener gets the state from before the flip, and the holder's position at tap
            // time rather than the bound position, because rows can move after binding.
            listener.onMemberBookmarkChanged(member.isBookmark, member.id, holder.bindingAdapterPosition)
            // Only the item in this adapter's list changes here, and the rebind below shows
            // BOOKMARKED or BOOKMARK to match it.
            member.isBookmark = !member.isBookmark
            notifyItemChanged(holder.bindingAdapterPosition)
        }
        holder.itemView.isEnabled = true
        holder.itemView.setOnClickListener {
            // A member without an id opens nothing and leaves the row enabled.
            val id = member.id ?: return@setOnClickListener
            // A disabled view does not perform clicks, so more taps do nothing until the row is
            // enabled again.
            holder.itemView.isEnabled = false
            // Throws ClassCastException if activity is not a FragmentActivity.
            AttendeeProfileBottomSheet.newInstance(holder.bindingAdapterPosition, cameFrom, "", id)
                .show((activity as FragmentActivity).supportFragmentManager, AttendeeProfileBottomSheet.TAG)
            Handler(Looper.getMainLooper()).postDelayed(TaskRunner(holder), 200)
        }
    }
}
