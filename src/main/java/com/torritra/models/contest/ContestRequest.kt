package com.torritra.models.contest

/** A report of a contest's entry (feedId) with its reason. */
class ContestRequest(var contestId: String? = null, var feedId: String? = null, var reason: String? = null)
