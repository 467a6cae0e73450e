package com.torritra.models.dorteRex

/** The event's booths (of the asked categories). */
class ExhibitorListResponse(var exhibitors: List<ExhibitorItem>? = null)
