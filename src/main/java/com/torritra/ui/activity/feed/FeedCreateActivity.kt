package com.torritra.ui.activity.feed

import android.os.Bundle
import android.util.Patterns
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.viewModels
import androidx.core.widget.doAfterTextChanged
import androidx.recyclerview.widget.LinearLayoutManager
import adapters.GalleryAdapter
import adapters.SuggestionAdapter
import adapters.TagsAdapter
import app.common.ui.AppUtils
import app.support.ScrollCallbackDispatcher
import app.tasks.TaskRunner
import app.ui.callbacks.BaseActivity
import app.ui.callbacks.UploadResponseCallback
import bindings.FeedCreateBinding
import com.torritra.bdc2023.R
import com.torritra.models.chat.Attendees
import com.torritra.models.dorteRex.MentionMeta
import com.torritra.models.dorteRex.MetaBlocksResponse
import com.torritra.models.feeds.FeedPostRequest
import com.torritra.models.feeds.Tags
import com.torritra.models.image.SignedUrl
import com.torritra.theme.views.MentionTextView
import com.torritra.ui.ProgressListener
import com.torritra.viewmodels.feed.FeedPostViewModel
import com.torritra.viewmodels.image.SignedUrlViewModel
import com.torritra.viewmodels.people.PeopleViewModel
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import listeners.UploadListener
import repository.BottomSheetStateListener.State
import textevents.TextChangeEvent
import java.io.File

/**
 * Writing a feed post: "@" suggests the event's attendees (the text changes reach the input through
 * ScrollCallbackDispatcher kind 16) and a picked one becomes a mention; a link in the text brings its preview
 * once typing has paused (TaskRunner kind 15); tags (ClickDispatcher kind 14); a picture from the
 * gallery (ClickDispatcher kind 9), uploaded in chunks to a signed URL (CallbackDispatcher kind 22,
 * UploadResponseCallback kind 0). Posting sends the text as blocks of text and mentions, with the
 * uploaded picture's name.
 */
class FeedCreateActivity : BaseActivity<FeedCreateBinding>("FeedCreateActivity"), UploadListener, ProgressListener {
    @JvmField
    var binding: FeedCreateBinding? = null

    @JvmField
    var lastTextChangeTime = 0L

    @JvmField
    var textChangeDelay = 1000L

    @JvmField
    var isObservingPreview = false

    val feedPostViewModel by viewModels<FeedPostViewModel>()
    private val peopleViewModel by viewModels<PeopleViewModel>()
    private val signedUrlViewModel by viewModels<SignedUrlViewModel>()
    private val disposables = CompositeDisposable()
    private var attendees: List<Attendees> = emptyList()
    private val suggestions = ArrayList<String>()
    private val tags = arrayListOf(Tags("", false, null, null, null, null, false, true))

    /** The people mentioned so far: "@First Last" to their user id. */
    private val mentions = LinkedHashMap<String, String>()

    /** The file last picked from the gallery for the post, and its name once uploaded. */
    var pickedPath: String? = null
    private var mediaName: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setBindingLayout(R.layout.activity_feed_create)
        val binding = getBinding()
        this.binding = binding
        val input = binding.postInput
        binding.suggestionList.layoutManager = LinearLayoutManager(this)
        binding.suggestionList.adapter = SuggestionAdapter(suggestions, this) { view ->
            val name = (view as TextView).text.toString()
            attendees.firstOrNull { "${it.firstName} ${it.lastName}" == name }?.let { mentions["@$name"] = it.userId ?: it.id ?: "" }
            input.insertMention(name)
        }
        input.onMentionQuery = { query ->
            suggestions.clear()
            if (query != null) suggestions.addAll(attendees.map { "${it.firstName} ${it.lastName}" }.filter { it.startsWith(query, true) })
            binding.suggestionList.adapter?.notifyDataSetChanged()
        }
        disposables.add(Observable.create<TextChangeEvent> { emitter ->
            input.doAfterTextChanged { emitter.onNext(TextChangeEvent(it ?: "")) }
        }.subscribe(ScrollCallbackDispatcher(input)))
        input.doAfterTextChanged { text ->
            lastTextChangeTime = System.currentTimeMillis()
            if (Patterns.WEB_URL.matcher(text ?: "").find()) input.postDelayed(TaskRunner(this), textChangeDelay)
        }
        peopleViewModel.page.observe(this) { answer -> attendees = answer.success?.data?.attendees.orEmpty() }
        peopleViewModel.load("ATTENDEES", "ASC", "")

        binding.tagList.layoutManager = LinearLayoutManager(this)
        binding.tagList.adapter = TagsAdapter(tags, this)
        binding.galleryList.layoutManager = LinearLayoutManager(this)
        binding.galleryList.adapter = GalleryAdapter(GalleryAdapter.devicePictures(this), this)

        feedPostViewModel.created.observe(this) { answer ->
            if (answer.success?.data != null) return@observe finish()
            AppUtils.showRequestError(this, answer.error?.message)
        }
        signedUrlViewModel.response.observe(this, UploadResponseCallback(true, this, this, this))
        signedUrlViewModel.error.observe(this) { onUploadFailed(it.message) }
        binding.postButton.setOnClickListener { post() }
    }

    /** The picked file is uploaded: its path and type are kept for UploadResponseCallback, and a signed URL is asked for. */
    fun onFilePicked(path: String) {
        pickedPath = path
        mediaName = null
        signedUrlViewModel.upload(this, path)
    }

    override fun updateUploadState(activity: BaseActivity<*>) = onProgress(0)

    override fun onProgress(progress: Int) = runOnUiThread {
        binding?.pickedView?.visibility = View.VISIBLE
        binding?.pickedView?.text = getString(R.string.UPLOADING, progress)
    }

    override fun onUploaded(signedUrl: SignedUrl?) {
        mediaName = signedUrl?.fileName
        binding?.pickedView?.text = getString(R.string.ATTACHED, File(pickedPath ?: "").name)
    }

    override fun onUploadFailed(message: String?) {
        binding?.pickedView?.visibility = View.GONE
        AppUtils.showRequestError(this, message)
    }

    /** The last link preview answered. */
    var urlPreview: Any? = null

    fun onUrlPreview(state: State) {
        if (state is State.Loaded) urlPreview = state.response.success?.data
        val preview = urlPreview as? Map<*, *> ?: return
        binding?.previewView?.visibility = View.VISIBLE
        binding?.previewView?.text = "${preview["domain"]}\n${preview["url"]}"
    }

    /** The text as blocks: each mention picked that is still in it is a MENTION block, the rest TEXT. */
    fun blocksOf(text: String): List<MetaBlocksResponse> {
        val blocks = ArrayList<MetaBlocksResponse>()
        var from = 0
        while (from < text.length) {
            val next = mentions.keys.map { it to text.indexOf(it, from) }.filter { it.second >= 0 }.minByOrNull { it.second }
            val end = next?.second ?: text.length
            if (end > from) blocks.add(MetaBlocksResponse(MentionTextView.TextTypes.TEXT.name, text.substring(from, end)))
            if (next == null) break
            blocks.add(MetaBlocksResponse(MentionTextView.TextTypes.MENTION.name, next.first, MentionMeta(mentions[next.first])))
            // a mention is shown with a space after it, so the text's own space is not kept
            from = end + next.first.length + if (text.startsWith(" ", end + next.first.length)) 1 else 0
        }
        return blocks
    }

    private fun post() {
        val text = binding?.postInput?.text.toString().trim()
        if (text.isEmpty()) {
            return AppUtils.showMessage(this, getString(R.string.EMPTY_POST), window.decorView as ViewGroup, 3000, true)
        }
        feedPostViewModel.post(FeedPostRequest(blocks = blocksOf(text), tags = tags.map { it.name.trim() }.filter { it.isNotEmpty() }, mediaName = mediaName))
    }

    override fun onDestroy() {
        disposables.clear()
        super.onDestroy()
    }
}
