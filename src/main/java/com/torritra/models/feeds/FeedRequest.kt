package com.torritra.models.feeds

/** A request about a feed post: a page of the feed, a post's comments, a new comment, a like or a report. */
class FeedRequest(
    var feedId: String? = null,
    var reportType: String? = null,
    var comment: String? = null,
    var pageNumber: Int? = null,
    var limit: Int? = null
)
