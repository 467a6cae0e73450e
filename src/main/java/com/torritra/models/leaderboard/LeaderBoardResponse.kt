package com.torritra.models.leaderboard

/** The event's ranking, most points first. */
class LeaderBoardResponse(var ranking: List<LeaderBoardItem>? = null)

/** A user's place in the ranking. */
class LeaderBoardItem(var rank: Int? = null, var userId: String? = null, var name: String? = null, var points: Int? = null)
