package com.torritra.ui.activity.chat

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import app.common.ui.KeyboardPaddingHelper
import chat.LiveChatFragment
import com.torritra.bdc2023.R
import listeners.KeyboardCallback

/**
 * A chat with one attendee (extras IsFromChatMessages, CHAT_ID, "" for a chat not made yet,
 * CONVERSATION_CHAT_ID, TARGET_ID, CHAT_NAME), shown by LiveChatFragment. The chat stays above
 * the keyboard, and its last message shows when the keyboard comes up.
 */
class NewChatActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_new_chat)
        findViewById<TextView>(R.id.chatName).text = intent.getStringExtra("CHAT_NAME")
        if (savedInstanceState == null) {
            val chat = LiveChatFragment.newInstance(intent.getStringExtra("CHAT_ID") ?: "", intent.getStringExtra("TARGET_ID") ?: "")
            supportFragmentManager.beginTransaction().replace(R.id.chatContainer, chat).commit()
        }
        KeyboardPaddingHelper(this, findViewById(R.id.chatContainer), KeyboardCallback {
            findViewById<RecyclerView>(R.id.messageList)?.let { list -> list.scrollToPosition((list.adapter?.itemCount ?: 0) - 1) }
        })
    }
}
