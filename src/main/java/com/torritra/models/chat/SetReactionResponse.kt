package com.torritra.models.chat

/** A reaction (e.g. LIKE) on a message and how many gave it. */
class SetReactionResponse(var messageId: String? = null, var reaction: String? = null, var count: Int? = null)
