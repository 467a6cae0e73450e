package com.torritra.models.dorteRex

/** An exhibitor (sponsor) of a session or section. */
class ExhibitorItem(var exhibitorId: Int? = null, var name: String? = null)
