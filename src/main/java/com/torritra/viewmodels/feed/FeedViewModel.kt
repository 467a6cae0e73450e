package com.torritra.viewmodels.feed

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.torritra.models.common.CommonResponse
import com.torritra.models.common.Payload
import com.torritra.models.common.Request
import com.torritra.models.feeds.CommentResponse
import com.torritra.models.feeds.FeedPage
import com.torritra.models.feeds.FeedRequest
import com.torritra.models.feeds.FeedsItem
import com.torritra.network.ApiClient
import com.torritra.viewmodels.answer
import io.reactivex.disposables.CompositeDisposable
import report.ReportReason

/** The event feed: its pages, a post's comments and likes, and the reasons and reports of a post. */
class FeedViewModel : ViewModel() {
    @JvmField
    val feeds = MutableLiveData<CommonResponse<FeedPage>>()

    @JvmField
    val comments = MutableLiveData<CommonResponse<CommentResponse>>()

    @JvmField
    val likeResponse = MutableLiveData<CommonResponse<FeedsItem>>()

    @JvmField
    val reportReasonsResponse = MutableLiveData<CommonResponse<List<ReportReason>>>()

    @JvmField
    val reportResponse = MutableLiveData<CommonResponse<Any>>()

    @JvmField
    val compositeDisposable = CompositeDisposable()

    /** A page (from 1) of the feed, FEEDS_PER_PAGE posts to a page. */
    fun loadFeeds(pageNumber: Int) = compositeDisposable.answer(
        ApiClient.api.getFeeds(Request(Payload(FeedRequest(pageNumber = pageNumber, limit = FEEDS_PER_PAGE)))), feeds
    )

    fun loadComments(feedId: String) = compositeDisposable.answer(ApiClient.api.getFeedComments(Request(Payload(FeedRequest(feedId)))), comments)

    /** The comment joins the post's comments, which come back whole. */
    fun addComment(feedId: String, comment: String) =
        compositeDisposable.answer(ApiClient.api.addFeedComment(Request(Payload(FeedRequest(feedId, comment = comment)))), comments)

    /** Likes the post, or takes the like back. */
    fun like(feedId: String) = compositeDisposable.answer(ApiClient.api.likeFeed(Request(Payload(FeedRequest(feedId)))), likeResponse)

    fun fetchReportReasons(request: Request) = compositeDisposable.answer(ApiClient.api.getReportReasons(request), reportReasonsResponse)

    fun reportFeed(request: Request) = compositeDisposable.answer(ApiClient.api.reportFeed(request), reportResponse)

    override fun onCleared() = compositeDisposable.clear()
}

const val FEEDS_PER_PAGE = 5
