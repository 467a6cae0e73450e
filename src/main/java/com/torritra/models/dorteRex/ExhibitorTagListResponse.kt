package com.torritra.models.dorteRex

/** The tags of the event's booths. */
class ExhibitorTagListResponse(var tags: List<String>? = null)
