package com.torritra.models.contest

import com.torritra.models.user.UserItem

/** An entry of a contest, or a response to a topic contest (a comment on its feedId), its author and likes. */
class ResponseContestItem(
    var id: String? = null,
    var response: String? = null,
    var user: UserItem? = null,
    var feedId: String? = null,
    var comment: String? = null,
    var likes: Int? = null,
    var imageFileName: String? = null
)

/** A contest's entries or responses, or a quiz's questions and participants. */
class ContestPage(
    var entries: List<ResponseContestItem>? = null,
    var questions: List<QuizQuestion>? = null,
    var participants: List<QuizContestItem>? = null
)

/** A question of a quiz and its options. */
class QuizQuestion(var id: String? = null, var question: String? = null, var options: List<String>? = null)
