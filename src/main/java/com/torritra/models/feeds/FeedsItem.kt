package com.torritra.models.feeds

import com.torritra.models.dorteRex.MetaBlocksResponse
import com.torritra.models.user.UserItem
import java.io.Serializable

/** A post of the event feed: its text and the blocks it is shown from, author, tags, likes and comments. */
class FeedsItem(
    var id: String? = null,
    var text: String? = null,
    var blocks: ArrayList<MetaBlocksResponse>? = null,
    var user: UserItem? = null,
    var tags: List<String>? = null,
    var mediaName: String? = null,
    var likeCount: Int? = null,
    var isLiked: Boolean? = null,
    var commentCount: Int? = null
) : Serializable

/** A page of the feed. */
class FeedPage(var feeds: List<FeedsItem>? = null)
