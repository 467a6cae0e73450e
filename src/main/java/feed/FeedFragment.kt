/*
 * Shows the feed tab: a write-post button that opens the post editor, and a ListingFeedFragment
 * placed in the container when the fragment is first created. As a
 * RecyclerViewInteractionListener, it hides the button while scrolling is reported and shows it
 * again when scrolling stops.
 */
package feed

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.fragment.app.Fragment
import com.torritra.bdc2023.R
import com.torritra.ui.activity.feed.FeedCreateActivity
import listeners.RecyclerViewInteractionListener
import listing.ListingFeedFragment

/** The event's feed tab: writing a post, and the feed's posts; the write button steps aside while they are scrolled. */
class FeedFragment : Fragment(), RecyclerViewInteractionListener {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_feed, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<Button>(R.id.writePostButton).setOnClickListener {
            startActivity(Intent(requireContext(), FeedCreateActivity::class.java))
        }
        // This step is skipped on restore, because the child fragment manager re-creates the
        // listing itself; adding it again would stack a second copy.
        if (savedInstanceState == null) childFragmentManager.beginTransaction().replace(R.id.feedContainer, ListingFeedFragment()).commit()
    }

    override fun onScrolling(scrolling: Boolean) {
        // view is null before onCreateView and after onDestroyView, so a scroll report then
        // changes nothing.
        view?.findViewById<View>(R.id.writePostButton)?.visibility = if (scrolling) View.GONE else View.VISIBLE
    }
}
