package com.torritra.models.profile

/** Adds a booth's file to the user's briefcase (or removes it). */
class BriefcaseActionRequest(
    var action: String? = null,
    var briefcaseType: String? = null,
    var filename: String? = null,
    var realFilename: String? = null,
    var type: String? = null,
    var typeId: String? = null
)
