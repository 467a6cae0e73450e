package com.torritra.ui.activity.session

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import app.common.ui.AppUtils
import app.session.listeners.UserNameClickListener
import bottomsheets.AttendeeProfileBottomSheet
import bottomsheets.SpeakerProfileFragment
import chat.LiveChatFragment
import com.google.android.exoplayer2.ui.ClickDispatcher
import com.google.android.material.tabs.TabLayout
import com.torritra.bdc2023.R
import com.torritra.models.chat.ChatMessage
import com.torritra.viewmodels.chat.GroupChatViewModel
import com.torritra.viewmodels.session.SessionDetailViewModel
import databinding.PopupChatOptionsBinding
import java.text.SimpleDateFormat
import java.util.Locale
import kotlin.jvm.internal.Ref
import screens.SessionDetailFragment
import screens.SessionQnaFragment

/**
 * A session's screen (extra "sessionId"): its title, time, description and speakers (a name opens
 * the profile, UserNameClickListener) from the backend, its
 * attendees (SessionDetailFragment), its live chat (LiveChatFragment) and its Q&A (SessionQnaFragment). Its pinned chat message can be unpinned (ClickDispatcher kind 2).
 */
class SessionDetailActivity : AppCompatActivity() {
    companion object {
        const val TAG = "SessionDetailActivity"
    }

    var sessionId: String? = null
    /** The live chat's pinned message, shown above the tabs; tapping it offers to unpin it (ClickDispatcher kind 2). */
    var pinnedMessage: ChatMessage? = null
        set(value) {
            field = value
            findViewById<TextView>(R.id.pinnedMessage)?.apply {
                text = value?.let { (it.senderName?.plus(": ") ?: "") + it.message }
                visibility = if (value == null) View.GONE else View.VISIBLE
            }
        }

    /** The member groups whose attendees may be chatted with from the session, null when all may. */
    var chatGroups: List<String>? = null
    private val chatViewModel by viewModels<GroupChatViewModel>()
    private val sessionViewModel by viewModels<SessionDetailViewModel>()

    fun getGroupChatViewModel() = chatViewModel

    /** The session's speakers, whose profile is a speaker's. */
    private var speakerIds = emptyList<String>()

    /** A name was tapped: a speaker's profile, or an attendee's. */
    fun openUserProfile(userId: String?) {
        val sheet = if (userId in speakerIds) SpeakerProfileFragment.newInstance(userId, TAG, 0)
        else AttendeeProfileBottomSheet.newInstance(0, TAG, "", userId ?: "")
        sheet.show(supportFragmentManager, if (sheet is SpeakerProfileFragment) SpeakerProfileFragment.TAG else AttendeeProfileBottomSheet.TAG)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_session_detail)
        sessionId = intent.getStringExtra("sessionId")
        sessionViewModel.response.observe(this) { answer ->
            val session = answer.success?.data?.session
            if (session == null) {
                AppUtils.showMessage(this, answer.error?.message ?: getString(R.string.SOMETHING_WENT_WRONG), window.decorView as ViewGroup, 3000, true)
                return@observe
            }
            findViewById<TextView>(R.id.sessionTitle).text = session.title
            findViewById<TextView>(R.id.sessionTime).text = SimpleDateFormat("EEE d MMM, HH:mm", Locale.getDefault()).format(session.startTime ?: 0)
            AppUtils.setHtmlText(this, session.description, findViewById(R.id.sessionDescription), true)
            speakerIds = session.speakers.orEmpty().mapNotNull { it?.speakerId }
            val names = findViewById<LinearLayout>(R.id.sessionSpeakerNames)
            names.removeAllViews()
            for (speaker in session.speakers.orEmpty()) {
                val name = TextView(this).apply { text = speaker?.name; setPadding(0, 8, 0, 8) }
                val nameRef = Ref.ObjectRef<String>().apply { element = speaker?.name }
                val idRef = Ref.ObjectRef<String>().apply { element = speaker?.speakerId }
                name.setOnClickListener(UserNameClickListener(nameRef, this, idRef, 0))
                names.addView(name)
            }
        }
        sessionViewModel.error.observe(this) { AppUtils.showError(this, it, "SessionDetailActivity") }
        sessionViewModel.load(sessionId ?: "")
        findViewById<View>(R.id.pinnedMessage).setOnClickListener { pinned ->
            val options = PopupChatOptionsBinding.inflate(layoutInflater)
            val popup = PopupWindow(options.root, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
            options.pinOption.visibility = View.VISIBLE
            options.deleteOption.visibility = View.GONE
            options.pinText.text = getString(R.string.UNPIN)
            options.pinOption.setOnClickListener(ClickDispatcher(this, popup))
            popup.showAsDropDown(pinned)
        }
        val tabs = findViewById<TabLayout>(R.id.sessionDetailTabs)
        // The first tab added is selected, so the attendees show first.
        tabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                val page = when (tab.position) {
                    0 -> SessionDetailFragment()
                    1 -> LiveChatFragment.forSession(sessionId?.toIntOrNull() ?: 0)
                    else -> SessionQnaFragment().apply { arguments = Bundle().apply { putString("sessionId", sessionId) } }
                }
                supportFragmentManager.beginTransaction().replace(R.id.sessionDetailContainer, page).commit()
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {}
            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
        tabs.addTab(tabs.newTab().setText(R.string.PEOPLE))
        tabs.addTab(tabs.newTab().setText(R.string.CHAT))
        tabs.addTab(tabs.newTab().setText(R.string.QNA))
    }
}
