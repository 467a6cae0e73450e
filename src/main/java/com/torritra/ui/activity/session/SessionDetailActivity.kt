package com.torritra.ui.activity.session

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Spannable
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import app.common.ui.AppUtils
import app.common.ui.HomeKeyWatcher
import app.common.ui.ScreenEventListener
import app.session.listeners.NextClipHandler
import app.session.listeners.SessionActionClickListener
import app.session.listeners.SessionControlClickListener
import app.session.listeners.SessionDetailObserver
import app.session.listeners.UserNameClickListener
import app.session.listeners.VimeoPlayerSetup
import app.ui.sessions.SessionListDetailBottomSheetFragment
import bottomsheets.AttendeeProfileBottomSheet
import bottomsheets.SpeakerProfileFragment
import chat.LiveChatFragment
import com.android.volley.Request
import com.android.volley.toolbox.StringRequest
import com.android.volley.toolbox.Volley
import com.torritra.di.Store
import com.torritra.enumeration.SessionEnum
import com.google.android.material.tabs.TabLayout
import com.torritra.bdc2023.R
import com.torritra.models.chat.ChatMessage
import com.torritra.models.feeds.CommentsItem
import com.torritra.models.session.AgendaInfo
import com.torritra.viewmodels.chat.GroupChatViewModel
import com.torritra.viewmodels.chat.SendMessagesViewModel
import com.torritra.viewmodels.chat.SetReactionViewModel
import com.torritra.viewmodels.session.SessionDetailViewModel
import com.torritra.viewmodels.userinteraction.UserInteractionViewModel
import config.EnvironmentConfig
import repositories.StateCallStore
import databinding.SessionDetailBinding
import kotlin.jvm.internal.Ref
import screens.SessionDetailFragment
import screens.SessionQnaFragment

/**
 * A session's screen (extra "sessionId"): its title, time, description and speakers (a name opens
 * the profile, UserNameClickListener) from the backend, its
 * attendees (SessionDetailFragment), its live chat (LiveChatFragment) and its Q&A (SessionQnaFragment).
 * Its pinned chat message can be liked, its likers listed and, but for attendees, unpinned
 * (SessionActionClickListener, SessionControlClickListener; ClickDispatcher kind 2). A message
 * input below sends to the session's chat. Its video plays in the player page (VimeoPlayerSetup),
 * a live Vimeo event's next clip once it is known (NextClipHandler). Tagged links of its
 * description open what they point at, other links the page the backend names
 * (SessionDetailObserver); the sessions that come next show below (SessionResultsAdapter).
 */
class SessionDetailActivity : AppCompatActivity(), View.OnClickListener {
    companion object {
        const val TAG = "SessionDetailActivity"
    }

    lateinit var binding: SessionDetailBinding
    lateinit var contextToPass: Context
    lateinit var fadeInAnimation: Animation
    @JvmField var actionLayout: LinearLayout? = null
    @JvmField var likeButtonView: View? = null
    @JvmField var isInputExpanded = false
    @JvmField var isPlayerReady = false
    @JvmField var isLikeInProgress = false
    /** 1 while the video plays. */
    @JvmField var playerState = 0
    @JvmField var sessionId: String? = null
    @JvmField var trackId: String? = null
    @JvmField var isMuxObserverAdded = false
    @JvmField var shouldLoadNextClip = false
    /** The section that tagged links are opened from. */
    @JvmField var tabName = "AGENDA"
    @JvmField var videoUrl: String? = null
    /** JOIN until the session has ended, then WATCH. */
    @JvmField var sessionType: String? = null
    private var session: AgendaInfo? = null
    /** The pinned chat message as a comment with its likes. */
    @JvmField var pinnedComment: CommentsItem? = null

    /** The live chat's pinned message, shown above the tabs with its likes; tapping it offers to unpin it (ClickDispatcher kind 2). */
    var pinnedMessage: ChatMessage? = null
        set(value) {
            field = value
            pinnedComment = value?.let { message ->
                CommentsItem(message.id, message.message).apply {
                    likes = message.reactions?.firstOrNull { it.reaction == "LIKE" }?.count ?: 0
                    isLiked = message.isLiked
                }
            }
            showPinnedComment()
        }

    /** The member groups whose attendees may be chatted with from the session, null when all may. */
    var chatGroups: List<String>? = null
    private val chatViewModel by viewModels<GroupChatViewModel>()
    val sessionViewModel by viewModels<SessionDetailViewModel>()
    private val sender by viewModels<SendMessagesViewModel>()
    private val likes by viewModels<SetReactionViewModel>()
    val userInteractionViewModel by viewModels<UserInteractionViewModel>()
    /** The like being sent for the pinned comment (YES or NO). */
    private var sentLike: String? = null

    fun getGroupChatViewModel() = chatViewModel

    /** The session's speakers, whose profile is a speaker's. */
    private var speakerIds = emptyList<String>()

    /** A name was tapped: a speaker's profile, or an attendee's. */
    fun openUserProfile(userId: String?) {
        val sheet = if (userId in speakerIds) SpeakerProfileFragment.newInstance(userId, TAG, 0)
        else AttendeeProfileBottomSheet.newInstance(0, TAG, "", userId ?: "")
        sheet.show(supportFragmentManager, if (sheet is SpeakerProfileFragment) SpeakerProfileFragment.TAG else AttendeeProfileBottomSheet.TAG)
    }

    private val homeKeyWatcher = HomeKeyWatcher(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = SessionDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)
        contextToPass = this
        fadeInAnimation = AlphaAnimation(0f, 1f).apply { duration = 300 }
        homeKeyWatcher.listener = object : ScreenEventListener {
            override fun onHomeKey() = pauseOnLeave()
            override fun onRecentApps() = pauseOnLeave()
        }
        homeKeyWatcher.receiver = homeKeyWatcher.SystemDialogReceiver()
        ContextCompat.registerReceiver(this, homeKeyWatcher.receiver, homeKeyWatcher.filter, ContextCompat.RECEIVER_EXPORTED)
        actionLayout = binding.mainLayout.actionLayout
        sessionId = intent.getStringExtra("sessionId")
        sessionViewModel.response.observe(this) { answer ->
            val session = answer.success?.data?.session
            if (session == null) {
                AppUtils.showRequestError(this, answer.error?.message)
                return@observe
            }
            this.session = session
            trackId = session.categoryId
            sessionType = if ((session.endTime ?: 0) < System.currentTimeMillis()) SessionEnum.SessionType.WATCH.toString() else SessionEnum.SessionType.JOIN.toString()
            showVideo(session)
            sessionViewModel.loadUpcoming(sessionId ?: "")
            binding.content.noticeView.visibility = if (session.isLive == true) View.VISIBLE else View.GONE
            findViewById<TextView>(R.id.sessionTitle).text = session.title
            findViewById<TextView>(R.id.sessionTime).text = AppUtils.formatTime(this, "EEE d MMM, HH:mm", session.startTime ?: 0)
            AppUtils.setHtmlText(this, session.description, findViewById(R.id.sessionDescription), true)
            routeLinks(findViewById(R.id.sessionDescription))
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
        sessionViewModel.error.observe(this, SessionDetailObserver(this, 0))
        sessionViewModel.entityHover.observe(this, SessionDetailObserver(this, 1))
        userInteractionViewModel.interactionResponse.observe(this, SessionDetailObserver(this, 2))
        sessionViewModel.upcoming.observe(this, SessionDetailObserver(this, 4))
        sessionViewModel.requestError.observe(this, SessionDetailObserver(this, 5))
        sessionViewModel.load(sessionId ?: "")
        val content = binding.content
        content.pinnedCommentRow.commentText.setOnClickListener(SessionActionClickListener(this, 3))
        content.pinnedCommentRow.likeButton.setOnClickListener(SessionActionClickListener(this, 5))
        content.pinnedCommentRow.likesCount.setOnClickListener(SessionControlClickListener(this, 3))
        content.toggleArrow.setOnClickListener(SessionActionClickListener(this, 0))
        content.shareButton.setOnClickListener(SessionActionClickListener(this, 2))
        content.infoButton.setOnClickListener(SessionActionClickListener(this, 4))
        content.moreButton.setOnClickListener(SessionActionClickListener(this, 6))
        content.closeButton.setOnClickListener(SessionControlClickListener(this, 5))
        content.noticeView.setOnClickListener(SessionControlClickListener(this, 0))
        content.sendButton.setOnClickListener {
            val text = content.messageInput.text.toString().trim()
            if (text.isNotEmpty()) sender.send("session_$sessionId", "", text)
        }
        sender.response.observe(this) { sent ->
            if (sent?.message == null) return@observe AppUtils.showRequestError(this, null)
            content.messageInput.text.clear()
        }
        sender.error.observe(this) { AppUtils.showError(this, it, TAG) }
        // the pinned message takes its new likes, and the pinned comment and its row follow from it
        likes.response.observe(this) { given ->
            isLikeInProgress = false
            pinnedMessage = pinnedMessage?.apply {
                reactions = given
                isLiked = sentLike
            }
        }
        likes.error.observe(this) {
            isLikeInProgress = false
            likeButtonView?.isEnabled = true
            likeButtonView?.isClickable = true
            AppUtils.showError(this, it, TAG)
        }
        val tabs = findViewById<TabLayout>(R.id.sessionDetailTabs)
        // The first tab added is selected, so the attendees show first.
        tabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                val page = when (tab.position) {
                    0 -> SessionDetailFragment().apply { arguments = Bundle().apply { putString("sessionId", sessionId) } }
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

    /** The pinned comment's row: its text, likes and the like button's word. */
    private fun showPinnedComment() {
        val row = binding.content.pinnedCommentRow
        val message = pinnedMessage
        row.root.visibility = if (message == null) View.GONE else View.VISIBLE
        row.commentText.text = message?.let { (it.senderName?.plus(": ") ?: "") + it.message }
        row.likesCount.text = (pinnedComment?.likes ?: 0).toString()
        row.likeButton.text = getString(if (pinnedComment?.isLiked == "YES") R.string.LIKED else R.string.LIKE, pinnedComment?.likes ?: 0)
        row.likeButton.isEnabled = true
        row.likeButton.isClickable = true
    }

    /** The user likes (YES) or stops liking (NO) the pinned comment of the session's chat. */
    fun sendCommentLike(position: Int, like: String, commentId: String) {
        isLikeInProgress = true
        sentLike = like
        likes.react("session_$sessionId", commentId, "LIKE", like)
    }

    /** The session is shared as text: its title and time. */
    fun onShareClick() {
        val text = listOfNotNull(session?.title, binding.root.findViewById<TextView>(R.id.sessionTime).text?.toString()).joinToString("\n")
        startActivity(Intent.createChooser(Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text), getString(R.string.SHARE)))
    }

    /** The session's sheet, with its details and actions. */
    fun onInfoClick() {
        val session = session ?: return
        SessionListDetailBottomSheetFragment.newInstance(session.agendaId ?: 0, session, TAG).show(supportFragmentManager, SessionListDetailBottomSheetFragment.TAG)
    }

    /** The whole description, or its first lines again. */
    fun onMoreClick() {
        val description = binding.root.findViewById<TextView>(R.id.sessionDescription)
        description.maxLines = if (description.maxLines == 3) Int.MAX_VALUE else 3
    }

    /** The player's controls hide after a while of playing. */
    fun autoHideControls() {
        binding.content.playerControls.removeCallbacks(hideControls)
        binding.content.playerControls.postDelayed(hideControls, 3000)
    }

    private val hideControls = Runnable { if (playerState == 1) binding.content.playerControls.visibility = View.GONE }

    /** Home or recent apps was pressed: a playing video pauses as its pause control does. */
    private fun pauseOnLeave() {
        if (isPlayerReady && playerState == 1) binding.content.playPause.performClick()
    }

    override fun onDestroy() {
        unregisterReceiver(homeKeyWatcher.receiver)
        super.onDestroy()
    }

    fun pausePlayer() {
        binding.content.playbackView.pause()
        playerState = 2
    }

    fun resumePlayer() {
        binding.content.playbackView.start()
        playerState = 1
    }

    /** Plays the session's video: a live Vimeo event's next clip, embed markup as it is, a Vimeo id, or a stream's address. */
    private fun showVideo(session: AgendaInfo) {
        val id = session.videoId ?: return
        binding.content.videoContainer.visibility = View.VISIBLE
        binding.content.playPause.setOnClickListener(SessionControlClickListener(this, 1))
        binding.content.playerWebView.setOnClickListener(SessionActionClickListener(this, 1))
        when (session.videoType) {
            "VIMEO_LIVE" -> {
                shouldLoadNextClip = true
                val handler = NextClipHandler(this, 0)
                Volley.newRequestQueue(this).add(StringRequest(Request.Method.GET, Store.baseurl + "video/next-live-clip?event=$id", handler) { handler.accept(true) })
            }
            "EMBED" -> {
                videoUrl = id
                binding.content.playerWebView.post(VimeoPlayerSetup(this, id, binding.content.playerProgress, binding.content.playerWebView, true))
            }
            "VIMEO" -> loadVimeoVideo("https://player.vimeo.com/video/$id")
            else -> loadVimeoVideo(id)
        }
    }

    /** Loads url's player page into the player. */
    fun loadVimeoVideo(url: String) {
        videoUrl = url
        binding.content.playerWebView.post(VimeoPlayerSetup(this, url, binding.content.playerProgress, binding.content.playerWebView, false))
    }

    /** A tagged link (entity:TYPE:id) asks what it points at; any other link asks the backend which page it leads to. */
    private fun routeLinks(view: TextView) {
        val text = view.text as? Spannable ?: return
        for (span in text.getSpans(0, text.length, URLSpan::class.java)) {
            val start = text.getSpanStart(span)
            val end = text.getSpanEnd(span)
            text.removeSpan(span)
            text.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    val parts = span.url.split(":")
                    if (parts.size == 3 && parts[0] == "entity") sessionViewModel.hover(parts[1], parts[2])
                    else userInteractionViewModel.openLink(span.url)
                }
            }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }

    /** The event's section of this name (AGENDA, ROOMS, LOUNGE): its label, "" when the event has none. */
    fun getAccessPermission(section: String): String =
        StateCallStore(this).load(EnvironmentConfig.eventId())?.eventSections.orEmpty().firstOrNull { it?.eventSectionMetaName == section }?.label ?: ""

    fun hideProgress() {
        binding.content.playerProgress.visibility = View.GONE
    }

    /** The player shows only while there is a video. */
    fun refreshUi() {
        binding.content.videoContainer.visibility = if (videoUrl == null) View.GONE else View.VISIBLE
    }

    /** The upcoming strip's header folds its sessions away or back. */
    override fun onClick(v: View?) {
        val list = binding.mainLayout.rvUpcoming
        list.visibility = if (list.visibility == View.VISIBLE) View.GONE else View.VISIBLE
    }
}
