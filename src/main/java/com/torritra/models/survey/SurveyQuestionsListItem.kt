package com.torritra.models.survey

/** A survey question with the user's answer; an upload answer is an [Answer]. */
class SurveyQuestionsListItem(var id: String? = null, var question: String? = null, var answerDetails: AnswerDetails? = null)

class AnswerDetails(var answer: Any? = null)

class Answer(var location: String? = null)
