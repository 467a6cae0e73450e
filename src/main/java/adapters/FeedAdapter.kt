/*
 * Uses a single view type: onCreateViewHolder builds only FeedHolder rows, so the cast in
 * onBindViewHolder holds. showPost sits in the companion so it can fill any FeedHolder without an
 * adapter instance, and it sets the author, mention text, attachment name, tags and counts. A
 * mention tap opens AttendeeProfileBottomSheet through the supportFragmentManager of the context,
 * so that context must be a FragmentActivity.
 */
package adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import bottomsheets.AttendeeProfileBottomSheet
import app.dispatch.ClickDispatcher
import com.torritra.bdc2023.R
import com.torritra.models.feeds.FeedsItem
import com.torritra.theme.views.MentionTextView

/** The posts of the event feed, each with its mentions and links; a post opens its detail, a mention the person's profile. */
class FeedAdapter(
    val feeds: ArrayList<FeedsItem>,
    val context: Context
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    class FeedHolder(view: View) : RecyclerView.ViewHolder(view) {
        val author: TextView = view.findViewById(R.id.authorName)
        val text: MentionTextView = view.findViewById(R.id.postText)
        val media: TextView = view.findViewById(R.id.mediaView)
        val tags: TextView = view.findViewById(R.id.tagsView)
        val stats: TextView = view.findViewById(R.id.feedStats)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        FeedHolder(LayoutInflater.from(context).inflate(R.layout.item_feed, parent, false))

    override fun getItemCount() = feeds.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        showPost(holder as FeedHolder, feeds[position], context)
        holder.itemView.setOnClickListener(ClickDispatcher(this, holder))
    }

    companion object {
        /** The post in a feed row or at the head of its detail. */
        fun showPost(holder: FeedHolder, feed: FeedsItem, context: Context) {
            holder.author.text = listOfNotNull(feed.user?.firstName, feed.user?.lastName).joinToString(" ")
            // The blocks are copied into a new ArrayList, and a null list or null text becomes
            // empty.
            holder.text.setMentionText(ArrayList(feed.blocks.orEmpty()), feed.text ?: "")
            holder.text.setOnMentionClickListener(object : MentionTextView.OnMentionClickListener {
                override fun onMentionClick(segment: MentionTextView.MentionSegment) {
                    // A mention with no userId passes "" as the user.
                    AttendeeProfileBottomSheet.newInstance(0, FeedAdapter::class.java.simpleName, "", segment.response.meta?.userId ?: "")
                        .show((context as FragmentActivity).supportFragmentManager, AttendeeProfileBottomSheet.TAG)
                }
            })
            // an uploaded file is known as "<key>_<its name>"
            holder.media.text = feed.mediaName?.let { context.getString(R.string.ATTACHED, it.substringAfter('_')) } ?: ""
            // For example tags ["a", "b"] give "#a #b"; a null list gives "".
            holder.tags.text = feed.tags.orEmpty().joinToString(" ") { "#$it" }
            // A null like or comment count is shown as 0.
            holder.stats.text = context.getString(R.string.FEED_STATS, feed.likeCount ?: 0, feed.commentCount ?: 0)
        }
    }
}
