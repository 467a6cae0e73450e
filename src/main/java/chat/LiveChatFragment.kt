package chat

import adapters.ChatAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.common.ui.AppUtils
import app.dispatch.CallbackDispatcher
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.torritra.bdc2023.R
import com.torritra.models.chat.ChatMessage
import com.torritra.models.common.Payload
import com.torritra.models.common.Request
import com.torritra.models.dorteRex.LiveChatRequest
import com.torritra.ui.activity.session.SessionDetailActivity
import com.torritra.viewmodels.chat.ConversationViewModel
import com.torritra.viewmodels.chat.DeleteChatViewModel
import com.torritra.viewmodels.chat.GroupChatViewModel
import com.torritra.viewmodels.chat.SendMessagesViewModel
import com.torritra.viewmodels.chat.SetReactionViewModel
import com.torritra.viewmodels.chat.UsersViewModel
import config.EnvironmentConfig
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import socket.SocketEvent

/**
 * A chat (argument "chatId", "" for a chat with "targetId" not made yet), or the live chat of a
 * session or a booth ("moduleType" SESSION or EXHIBITOR, "moduleId"): its messages from the backend, sending, and the
 * messages that arrive on its socket channel (ChatHandler, through CallbackDispatcher kind 2). In a
 * live chat ChatAdapter's message options delete a message or pin it. A long press likes a message;
 * the chat's people are counted above it.
 */
open class LiveChatFragment : Fragment() {
    /** Messages may only be deleted, not pinned. */
    var deleteOnly = false

    /** The user hosts the session: may pin and delete any message. */
    var isHost = false

    var pinnedMessage: ChatMessage? = null

    private var chatId = ""
    private val messages = ArrayList<ChatMessage?>()
    private lateinit var adapter: ChatAdapter
    private val chatHandler = ChatHandler()
    private val chatStream = CallbackDispatcher(chatHandler)
    private val conversation by viewModels<ConversationViewModel>()
    private val sender by viewModels<SendMessagesViewModel>()
    private val remover by viewModels<DeleteChatViewModel>()
    private val pins by viewModels<GroupChatViewModel>()
    private val reactions by viewModels<SetReactionViewModel>()
    private val people by viewModels<UsersViewModel>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_live_chat, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        chatId = requireArguments().getString("chatId", "")
        val targetId = requireArguments().getString("targetId", "")
        adapter = ChatAdapter(messages, requireActivity(), requireContext(), this)
        view.findViewById<RecyclerView>(R.id.messageList).apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = this@LiveChatFragment.adapter
        }
        conversation.page.observe(viewLifecycleOwner) { answer ->
            val page = answer.success?.data ?: return@observe showError(answer.error?.message)
            chatId = page.chatId ?: ""
            // a message sent while the page was on its way stays after the page's messages
            val sent = messages.filterNotNull()
            messages.clear()
            adapter.notifyDataSetChanged()
            page.messages.orEmpty().forEach { add(it) }
            sent.forEach { add(it) }
            showPinned(messages.firstOrNull { it?.action == "UNPIN" })
            if (chatId.isNotEmpty()) people.load(chatId)
        }
        people.response.observe(viewLifecycleOwner) { users ->
            view.findViewById<TextView>(R.id.chatUsers).text = getString(R.string.CHAT_USERS, users?.users.orEmpty().size)
        }
        reactions.response.observe(viewLifecycleOwner) { given ->
            val message = messages.firstOrNull { it?.id == given?.firstOrNull()?.messageId } ?: return@observe
            message.reactions = given
            adapter.notifyItemChanged(messages.indexOf(message))
        }
        reactions.error.observe(viewLifecycleOwner) { showError(it.message) }
        conversation.loadMessages(chatId, targetId)
        val input = view.findViewById<EditText>(R.id.messageInput)
        // An answer without success comes as null: the message was not sent.
        sender.response.observe(viewLifecycleOwner) { sent ->
            if (sent?.message == null) return@observe showError(null)
            chatId = sent.chatId ?: chatId
            add(sent.message!!.apply { if (isLiveChat()) action = "PIN" })
            input.text.clear()
        }
        sender.error.observe(viewLifecycleOwner) { showError(it.message) }
        // A message the backend keeps (an answer without success comes as null) is shown again.
        remover.response.observe(viewLifecycleOwner) {
            if (it == null) {
                showError(null)
                conversation.loadMessages(chatId, targetId)
            }
        }
        remover.error.observe(viewLifecycleOwner) { showError(it.message) }
        pins.updateMessageError.observe(viewLifecycleOwner) { showError(it.message) }
        chatHandler.received.observe(viewLifecycleOwner) { (it as? ChatMessage)?.let { message -> add(message) } }
        view.findViewById<View>(R.id.sendButton).setOnClickListener {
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
        chatStream.accept(Gson().fromJson(item, ChatMessage::class.java).apply { if (isLiveChat()) action = "PIN" })
    }

    private fun isLiveChat() = requireArguments().getString("moduleType") != null

    /** A message not yet in the list (the sender's own may come back on the channel too). */
    private fun add(message: ChatMessage) {
        if (messages.any { it?.id == message.id }) return
        messages.add(message)
        adapter.notifyItemInserted(messages.size - 1)
    }

    /** The user likes a message, or takes the like back. */
    fun react(message: ChatMessage) = reactions.react(chatId, message.id ?: "", "LIKE")

    /** The message was taken off the list (ChatAdapter); it leaves the chat at the backend. */
    fun deleteMessage(message: ChatMessage) {
        if (pinnedMessage == message) pinnedMessage = null
        remover.delete(chatId, message.id ?: "")
    }

    /** The message is pinned (action PIN) or unpinned at the backend, and then offers the other action. */
    fun pinMessage(message: ChatMessage, action: String) {
        showPinned(if (action.equals("UNPIN", ignoreCase = true)) null else message)
        val request = LiveChatRequest()
        request.setModuleId(requireArguments().getInt("moduleId"))
        request.setType(requireArguments().getString("moduleType"))
        request.setMessageId(message.id)
        request.setAction(action.uppercase())
        pins.updateMessage(Request(Payload(request)), 1)
        messages.forEach { it?.action = if (it == pinnedMessage) "UNPIN" else "PIN" }
        adapter.notifyDataSetChanged()
    }

    /** The pinned message, which the session screen also shows. */
    private fun showPinned(message: ChatMessage?) {
        pinnedMessage = message
        (activity as? SessionDetailActivity)?.pinnedMessage = message
    }

    private fun showError(message: String?) = AppUtils.showRequestError(requireActivity(), message)

    companion object {
        /** A chat with one attendee. */
        fun newInstance(chatId: String, targetId: String) = LiveChatFragment().apply { arguments = bundleOf("chatId" to chatId, "targetId" to targetId) }

        /** The live chat of a session. */
        fun forSession(sessionId: Int) = LiveChatFragment().apply {
            arguments = bundleOf("chatId" to "session_$sessionId", "targetId" to "", "moduleType" to "SESSION", "moduleId" to sessionId)
        }
    }
}
