package com.torritra.ui.activity.chat

import androidx.appcompat.app.AppCompatActivity

/**
 * A chat with one attendee (extras IsFromChatMessages, CHAT_ID, CONVERSATION_CHAT_ID, TARGET_ID,
 * CHAT_NAME). Its content is not part of this build yet.
 */
class NewChatActivity : AppCompatActivity()
