package com.torritra.models.chat

/** A message sent, and the chat it went to (made with the first message). */
class SendMessageResponse(var chatId: String? = null, var message: ChatMessage? = null)
