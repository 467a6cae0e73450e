package com.torritra.ui.activity.chat

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import chat.LiveChatFragment
import com.torritra.bdc2023.R

/**
 * A chat with one attendee (extras IsFromChatMessages, CHAT_ID, "" for a chat not made yet,
 * CONVERSATION_CHAT_ID, TARGET_ID, CHAT_NAME), shown by LiveChatFragment.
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
    }
}
