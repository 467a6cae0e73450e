package com.torritra.models.feeds

/** A feed post being written; its link is sent for a preview. */
class FeedPostRequest(var url: String? = null)
