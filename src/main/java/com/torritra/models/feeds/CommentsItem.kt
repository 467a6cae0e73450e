package com.torritra.models.feeds

import com.torritra.models.user.UserItem

/** A comment on a feed post, or a question to a booth and its answer, and its author; a pinned chat message's likes, and isLiked (YES) when the user likes it. */
class CommentsItem(var id: String? = null, var comment: String? = null, var user: UserItem? = null, var answer: String? = null) {
    var likes: Int? = null
    var isLiked: String? = null
}
