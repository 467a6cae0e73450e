package com.torritra.ui.activity.chat

import adapters.ChatAdapter
import android.os.Bundle
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.common.ui.AppUtils
import app.dispatch.CallbackDispatcher
import chat.ChatHandler
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.torritra.bdc2023.R
import com.torritra.models.chat.ChatMessage
import com.torritra.viewmodels.chat.ConversationViewModel
import com.torritra.viewmodels.chat.SendMessagesViewModel
import config.EnvironmentConfig
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import socket.SocketEvent

/**
 * A chat with one attendee (extras IsFromChatMessages, CHAT_ID, "" for a chat not made yet,
 * CONVERSATION_CHAT_ID, TARGET_ID, CHAT_NAME): its messages from the backend, sending, and the
 * messages that arrive on the chat's socket channel (ChatHandler, through CallbackDispatcher kind 2).
 */
class NewChatActivity : AppCompatActivity() {
    private var chatId = ""
    private val messages = ArrayList<ChatMessage?>()
    private lateinit var adapter: ChatAdapter
    private val chatHandler = ChatHandler()
    private val chatStream = CallbackDispatcher(chatHandler)
    private val conversation by viewModels<ConversationViewModel>()
    private val sender by viewModels<SendMessagesViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_new_chat)
        chatId = intent.getStringExtra("CHAT_ID") ?: ""
        val targetId = intent.getStringExtra("TARGET_ID") ?: ""
        findViewById<TextView>(R.id.chatName).text = intent.getStringExtra("CHAT_NAME")
        adapter = ChatAdapter(messages, this, this, null)
        val list = findViewById<RecyclerView>(R.id.messageList)
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = adapter
        conversation.page.observe(this) { answer ->
            val page = answer.success?.data ?: return@observe showError(answer.error?.message)
            chatId = page.chatId ?: ""
            page.messages.orEmpty().forEach { add(it) }
        }
        conversation.loadMessages(chatId, targetId)
        val input = findViewById<EditText>(R.id.messageInput)
        // An answer without success comes as null: the message was not sent.
        sender.response.observe(this) { sent ->
            if (sent?.message == null) return@observe showError(null)
            chatId = sent.chatId ?: chatId
            add(sent.message!!)
            input.text.clear()
        }
        sender.error.observe(this) { showError(it.message) }
        chatHandler.received.observe(this) { (it as? ChatMessage)?.let { message -> add(message) } }
        findViewById<TextView>(R.id.sendButton).setOnClickListener {
            val text = input.text.toString().trim()
            if (text.isNotEmpty()) sender.send(chatId, targetId, text)
        }
    }

    override fun onStart() {
        super.onStart()
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
    }

    override fun onStop() {
        EventBus.getDefault().unregister(this)
        super.onStop()
    }

    /** A message on this chat's channel ("chat_<eventId>_<chatId>") joins the chat. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSocketEvent(event: SocketEvent) {
        val message = runCatching { JsonParser.parseString(event.data.toString()).asJsonObject }.getOrNull() ?: return
        if (chatId.isEmpty() || message.get("channel")?.asString != "chat_" + EnvironmentConfig.eventId() + "_" + chatId) return
        val item = message.getAsJsonObject("content")?.getAsJsonObject("payload")?.get("item") ?: return
        chatStream.accept(Gson().fromJson(item, ChatMessage::class.java))
    }

    /** A message not yet in the list (the sender's own may come back on the channel too). */
    private fun add(message: ChatMessage) {
        if (messages.any { it?.id == message.id }) return
        messages.add(message)
        adapter.notifyItemInserted(messages.size - 1)
    }

    private fun showError(message: String?) =
        AppUtils.showMessage(this, message ?: getString(R.string.SOMETHING_WENT_WRONG), window.decorView as ViewGroup, 3000, true)
}
