package com.torritra.models.survey

/**
 * A survey or quiz question (type TEXT, SINGLE, MULTIPLE or FILE, its options, whether it must be
 * answered) with the user's answer; an uploaded file's answer is an [Answer].
 */
class SurveyQuestionsListItem(
    var id: String? = null,
    var question: String? = null,
    var answerDetails: AnswerDetails? = null,
    var type: String? = null,
    var isRequired: Boolean? = null,
    var options: ArrayList<OptionItem>? = null
)

class AnswerDetails(var answer: Any? = null)

class Answer(var location: String? = null)

/** A survey or quiz of the event (type GENERAL or QUIZ). */
class SurveyItem(var id: String? = null, var type: String? = null, var title: String? = null)
