package com.torritra.models.chat

import com.torritra.models.user.UserItem

/** The people of a chat. */
class UsersResponse(var users: List<UserItem>? = null)
