package com.torritra.ui.activity.feed

import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import bindings.FeedCreateBinding
import com.torritra.viewmodels.feed.FeedPostViewModel
import repository.BottomSheetStateListener.State

/**
 * Writing a feed post. Its content is not part of this build yet; TaskRunner (kind 15) asks for
 * the link preview of the text once typing has paused.
 */
class FeedCreateActivity : AppCompatActivity() {
    @JvmField
    var binding: FeedCreateBinding? = null

    @JvmField
    var lastTextChangeTime = 0L

    @JvmField
    var textChangeDelay = 1000L

    @JvmField
    var isObservingPreview = false

    val feedPostViewModel by viewModels<FeedPostViewModel>()

    /** The file last picked from the gallery for the post. */
    var pickedPath: String? = null

    fun onFilePicked(path: String) {
        pickedPath = path
    }

    /** The last link preview answered. */
    var urlPreview: Any? = null

    fun onUrlPreview(state: State) {
        if (state is State.Loaded) urlPreview = state.response.success?.data
    }
}
