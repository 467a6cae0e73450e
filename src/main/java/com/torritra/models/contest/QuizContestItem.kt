package com.torritra.models.contest

import com.torritra.models.user.UserItem

/** A quiz contest's answer by a user. */
class QuizContestItem(var user: UserItem = UserItem(), var points: String? = null)
