/*
 * Binds each message into a ChatItemBinding row: the text is prefixed with the sender when there
 * is one, and a like count is added once it is positive. A long press passes the message to the
 * fragment's react, and the options icon shows only when the message has an action. removeMessage
 * takes the tapped row out of messages, notifies the list, then passes the item to the fragment's
 * deleteMessage. With a null fragment, likes and deletions reach no fragment.
 */
package adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import bindings.ChatItemBinding
import chat.LiveChatFragment
import app.dispatch.ClickDispatcher
import com.torritra.bdc2023.R
import com.torritra.models.chat.ChatMessage

/** Messages of a chat, with their sender and likes (a long press likes); in a live chat a message with a pin action has an options menu (delete, pin). */
class ChatAdapter(
    val messages: ArrayList<ChatMessage?>,
    val context: Context,
    val resourceContext: Context,
    val fragment: LiveChatFragment?
) : RecyclerView.Adapter<ChatAdapter.ChatHolder>() {

    class ChatHolder(val binding: ChatItemBinding) : RecyclerView.ViewHolder(binding.getRoot())

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ChatHolder(ChatItemBinding(LayoutInflater.from(context).inflate(R.layout.item_chat_message, parent, false)))

    override fun getItemCount() = messages.size

    override fun onBindViewHolder(holder: ChatHolder, position: Int) {
        val item = messages[position]
        // For example sender "S" and message "hi" give "S: hi"; a null or empty sender leaves just
        // the message.
        val text = if (item?.senderName.isNullOrEmpty()) item?.message else item?.senderName + ": " + item?.message
        // Uses the count of the first "LIKE" reaction, or 0 when there is none.
        val likes = item?.reactions?.firstOrNull { it.reaction == "LIKE" }?.count ?: 0
        holder.binding.messageText.text = if (likes > 0) context.getString(R.string.LIKED_MESSAGE, text, likes) else text
        // Returns true so the long press is consumed.
        holder.itemView.setOnLongClickListener { item?.let { fragment?.react(it) }; true }
        holder.binding.imgOptions.visibility = if (item?.action.isNullOrEmpty()) View.GONE else View.VISIBLE
        holder.binding.imgOptions.setOnClickListener(ClickDispatcher(this, holder))
    }

    /** The tapped message leaves the list and the chat. */
    fun removeMessage(holder: ChatHolder) {
        val position = holder.absoluteAdapterPosition
        // A holder that is no longer bound, or a position past the end of the list, removes
        // nothing.
        if (position == RecyclerView.NO_POSITION || position >= messages.size) return
        val item = messages.removeAt(position)
        notifyItemRemoved(position)
        // The row leaves the list before the fragment is told, and a null entry is removed without
        // telling it.
        if (item != null) fragment?.deleteMessage(item)
    }
}
