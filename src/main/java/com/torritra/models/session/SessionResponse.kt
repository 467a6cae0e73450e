package com.torritra.models.session

/** Sessions that come after one: its upcoming strip. */
class SessionResponse(var results: List<ResultsItem>? = null)

class ResultsItem(var agendaId: Int? = null, var title: String? = null, var startTime: Long? = null)
