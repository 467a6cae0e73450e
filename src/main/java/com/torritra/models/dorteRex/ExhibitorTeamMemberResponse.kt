package com.torritra.models.dorteRex

/** A page of a booth's team. */
class ExhibitorTeamMemberResponse(
    var members: List<MembersItem>? = ArrayList(),
    var totalPages: Int? = null,
    var totalCount: Int? = null
)
