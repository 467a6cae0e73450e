package com.torritra.models.profile

/** A note the user keeps in their briefcase. */
class BriefcaseNoteResponse(var id: String? = null, var note: String? = null)
