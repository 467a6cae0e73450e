package com.torritra.models.dorteRex

/** The categories of the event's booths. */
class ExhibitorCategoryListResponse(var categories: List<String>? = null)
