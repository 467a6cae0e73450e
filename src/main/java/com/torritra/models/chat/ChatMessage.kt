package com.torritra.models.chat

/**
 * A message of a chat; action is the pin action the message offers in a live chat (PIN or UNPIN),
 * empty when none.
 */
class ChatMessage(var id: String? = null, var message: String? = null, var action: String? = null) {
    var senderId: String? = null
    var senderName: String? = null
    var reactions: List<SetReactionResponse>? = null
    /** YES when the user likes this message. */
    var isLiked: String? = null
}

/** A chat of the user with one other person (targetId, name) and its last message. */
class ChatConversation(var id: String? = null, var name: String? = null, var targetId: String? = null, var lastMessage: String? = null)

/** A chat's messages; chatId is "" while the chat has none yet. */
class ChatPage(var chatId: String? = null, var messages: List<ChatMessage>? = null)
