package com.torritra.models.contest

import com.torritra.models.user.UserItem

/** A response to a topic contest and its author. */
class ResponseContestItem(var id: String? = null, var response: String? = null, var user: UserItem? = null)
