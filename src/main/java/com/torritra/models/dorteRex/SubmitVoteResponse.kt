package com.torritra.models.dorteRex

/** The poll after the user's vote. */
class SubmitVoteResponse(var poll: PollItem? = null)
