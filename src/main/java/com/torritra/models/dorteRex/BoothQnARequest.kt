package com.torritra.models.dorteRex

/** A question to a booth (ask, delete, answer) or a vote in a booth's poll. */
class BoothQnARequest(
    var exhibitorId: Int? = null,
    var questionId: String? = null,
    var question: String? = null,
    var answer: String? = null,
    var pollId: String? = null,
    var optionId: String? = null
)
