package com.torritra.models.contest

/**
 * An entry to a contest (its text, what it carries, the uploaded file's name and size), or a report
 * of a contest's entry (feedId) with its reason.
 */
class ContestRequest(
    var contestId: String? = null,
    var feedId: String? = null,
    var reason: String? = null,
    var info: String? = null,
    var feedType: String? = null,
    var imageWidth: String? = null,
    var imageHeight: String? = null,
    var video: String? = null,
    var imageUrl: String? = null,
    var videoSubType: String? = null,
    var imageFileName: String? = null
)
