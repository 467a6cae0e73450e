/*
 * The chat list reloads on each onResume, and ConversationViewModel's answer rebuilds the adapter.
 * A tapped row opens NewChatActivity with that chat's extras.
 */
package com.torritra.ui.activity.chat

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.common.ui.AppUtils
import com.torritra.bdc2023.R
import com.torritra.models.chat.ChatConversation
import com.torritra.viewmodels.chat.ConversationViewModel
import listadapters.ItemListAdapter

/** The user's chats from the backend, with their last message; a chat opens its messages. */
class MessageListActivity : AppCompatActivity() {
    private val viewModel by viewModels<ConversationViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_message_list)
        val list = findViewById<RecyclerView>(R.id.conversationList)
        list.layoutManager = LinearLayoutManager(this)
        viewModel.conversations.observe(this) { answer ->
            val chats = answer.success?.data
            // No data means the request failed: the error is shown and the list from the last load
            // stays on screen.
            if (chats == null) {
                AppUtils.showRequestError(this, answer.error?.message)
                return@observe
            }
            // Each row shows the name, a line break and the last message, with empty text if there
            // is none; the click index selects from the same chats list.
            list.adapter = ItemListAdapter(chats.map { it.name + "\n" + it.lastMessage.orEmpty() }, this) { open(chats[it]) }
            findViewById<View>(R.id.emptyView).visibility = if (chats.isEmpty()) View.VISIBLE else View.GONE
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloading here, not only in onCreate, refreshes the last messages when the user comes
        // back from a chat.
        viewModel.loadConversations()
    }

    private fun open(chat: ChatConversation) {
        startActivity(Intent(this, NewChatActivity::class.java).apply {
            // CHAT_ID and CONVERSATION_CHAT_ID both carry the chat's id.
            putExtra("IsFromChatMessages", true)
            putExtra("CHAT_ID", chat.id)
            putExtra("CONVERSATION_CHAT_ID", chat.id)
            putExtra("TARGET_ID", chat.targetId)
            putExtra("CHAT_NAME", chat.name)
        })
    }
}
