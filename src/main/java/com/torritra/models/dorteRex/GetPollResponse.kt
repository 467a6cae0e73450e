package com.torritra.models.dorteRex

/** A booth's polls. */
class GetPollResponse(var polls: List<PollItem>? = null)

/** A poll, its options with their votes, and the user's vote. */
class PollItem(var id: String? = null, var question: String? = null, var status: String? = null, var options: List<PollOption>? = null, var votedOptionId: String? = null)

class PollOption(var id: String? = null, var option: String? = null, var votes: Int = 0)
