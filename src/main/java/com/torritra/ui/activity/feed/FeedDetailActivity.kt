/*
 * Keeps one post in memory and redraws it through showPost whenever a view-model answer changes
 * it. Button taps call the view model. Its two observed answers, the comment page and the like
 * result, update the shared comment list and the post before redrawing. The commentSent flag
 * carries a send tap over to the next comment answer.
 */
package com.torritra.ui.activity.feed

import android.os.Bundle
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import adapters.CommentsAdapter
import adapters.FeedAdapter
import app.common.ui.AppUtils
import app.tasks.TaskRunner
import app.ui.sessions.ReportOptionsDialogFragment
import bindings.FeedDetailBinding
import com.torritra.bdc2023.R
import com.torritra.models.common.CommonResponse
import com.torritra.models.feeds.CommentsItem
import com.torritra.models.feeds.FeedsItem
import com.torritra.viewmodels.feed.FeedViewModel

/**
 * One feed post (extra "FeedsItem") with its comments, newest first: like it, report it, comment on
 * it; a commenter's name opens their profile. After a comment the screen scrolls back up (TaskRunner
 * kind 16).
 */
class FeedDetailActivity : AppCompatActivity() {
    @JvmField
    var binding: FeedDetailBinding? = null

    private val viewModel by viewModels<FeedViewModel>()
    /**
     * The same list instance is handed to CommentsAdapter, so it is cleared and refilled in place
     * rather than replaced, and the adapter sees the new comments.
     */
    private val comments = ArrayList<CommentsItem>()
    private lateinit var feed: FeedsItem
    /**
     * A send tap sets this so that the next comment answer, and only that one, clears the input
     * and scrolls; a failed answer resets it.
     */
    private var commentSent = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = FeedDetailBinding(layoutInflater.inflate(R.layout.activity_feed_detail, null))
        this.binding = binding
        setContentView(binding.root)
        feed = intent.getSerializableExtra("FeedsItem") as FeedsItem
        showPost()
        binding.commentList.layoutManager = LinearLayoutManager(this)
        binding.commentList.adapter = CommentsAdapter(comments, this)
        viewModel.comments.observe(this) { answer ->
            val page = answer.success?.data ?: return@observe showError(answer).also { commentSent = false }
            if (commentSent) {
                commentSent = false
                binding.commentInput.setText("")
                binding.scrollView.post(TaskRunner(this))
            }
            comments.clear()
            comments.addAll(page.comments.orEmpty())
            binding.commentList.adapter?.notifyDataSetChanged()
            // The shown count follows the loaded list. For example, 7 comments returned gives
            // commentCount 7, whatever the post carried before.
            feed.commentCount = comments.size
            showPost()
        }
        viewModel.likeResponse.observe(this) { answer ->
            feed = answer.success?.data ?: return@observe showError(answer)
            showPost()
        }
        binding.likeButton.setOnClickListener { viewModel.like(feed.id ?: "") }
        binding.reportButton.setOnClickListener {
            ReportOptionsDialogFragment.newInstance(false, null, feed.id, 0).show(supportFragmentManager, ReportOptionsDialogFragment.TAG)
        }
        binding.sendCommentButton.setOnClickListener {
            commentSent = true
            viewModel.addComment(feed.id ?: "", binding.commentInput.text.toString())
        }
        viewModel.loadComments(feed.id ?: "")
    }

    private fun showPost() {
        val binding = binding ?: return
        // Draws the post with the feed list's holder code, applied to this screen's root view.
        FeedAdapter.showPost(FeedAdapter.FeedHolder(binding.root), feed, this)
        binding.likeButton.text = getString(if (feed.isLiked == true) R.string.LIKED else R.string.LIKE, feed.likeCount ?: 0)
    }

    private fun showError(answer: CommonResponse<*>) = AppUtils.showRequestError(this, answer.error?.message)
}
