package chat

import androidx.fragment.app.Fragment
import com.torritra.models.chat.ChatMessage

/**
 * The live chat of a session or booth. Its content is not part of this build yet; the message
 * options of ChatAdapter act on it.
 */
class LiveChatFragment : Fragment() {
    /** Messages may only be deleted, not pinned. */
    var deleteOnly = false

    /** The user hosts the session: may pin and delete any message. */
    var isHost = false

    var pinnedMessage: ChatMessage? = null

    fun deleteMessage(message: ChatMessage) {
        if (pinnedMessage == message) pinnedMessage = null
    }

    fun pinMessage(message: ChatMessage, action: String) {
        pinnedMessage = if (action.equals("UNPIN", ignoreCase = true)) null else message
    }
}
