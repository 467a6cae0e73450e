package com.torritra.ui.activity.feed

import androidx.appcompat.app.AppCompatActivity
import bindings.FeedDetailBinding

/** One feed post with its comments. Its content is not part of this build yet. */
class FeedDetailActivity : AppCompatActivity() {
    @JvmField
    var binding: FeedDetailBinding? = null
}
