package com.torritra.models.session

/** A session's detail. */
class SessionDetailResponse(var session: AgendaInfo? = null)
