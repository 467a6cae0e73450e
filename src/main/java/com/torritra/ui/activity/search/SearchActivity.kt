package com.torritra.ui.activity.search

import androidx.appcompat.app.AppCompatActivity

/** Searching the event. Its content is not part of this build yet; TaskRunner (kind 19) runs the typed query. */
class SearchActivity : AppCompatActivity() {
    @JvmField
    var query = ""

    fun search(query: String) {
        this.query = query
    }
}
