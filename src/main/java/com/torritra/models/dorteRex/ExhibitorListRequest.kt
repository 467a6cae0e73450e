package com.torritra.models.dorteRex

/** The booth requests: the profile, a bookmark, a rating, a page of the team. */
class ExhibitorListRequest(
    var exhibitorId: Int? = null,
    var categoryList: ArrayList<String>? = null,
    var moduleId: String? = null,
    var moduleType: String? = null,
    var currentPage: Int? = null,
    var limit: Int? = null,
    var rating: Int? = null,
    var type: String? = null,
    var typeId: String? = null,
    var userSponsorConsent: String? = null
)
