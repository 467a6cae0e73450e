package com.torritra.models.feeds

import com.torritra.models.dorteRex.MetaBlocksResponse

/** A feed post being written (its blocks, tags and attached file's name); its link is sent for a preview. */
class FeedPostRequest(
    var url: String? = null,
    var blocks: List<MetaBlocksResponse>? = null,
    var tags: List<String>? = null,
    var mediaName: String? = null
)
