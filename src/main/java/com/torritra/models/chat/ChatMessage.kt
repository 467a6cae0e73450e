package com.torritra.models.chat

/** A message of a live chat; action is the pin action the message offers (PIN or UNPIN), empty when none. */
class ChatMessage(var id: String? = null, var message: String? = null, var action: String? = null)
