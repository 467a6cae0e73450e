package com.torritra.ui.activity.session

import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import com.torritra.models.chat.ChatMessage
import com.torritra.viewmodels.chat.GroupChatViewModel

/**
 * A session's screen (video, live chat, Q&A). Its content is not part of this build yet; its
 * pinned chat message can be unpinned (ClickDispatcher kind 2).
 */
class SessionDetailActivity : AppCompatActivity() {
    var sessionId: String? = null
    var pinnedMessage: ChatMessage? = null

    /** The member groups whose attendees may be chatted with from the session, null when all may. */
    var chatGroups: List<String>? = null
    private val chatViewModel by viewModels<GroupChatViewModel>()

    fun getGroupChatViewModel() = chatViewModel
}
