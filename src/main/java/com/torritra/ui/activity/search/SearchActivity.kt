package com.torritra.ui.activity.search

import androidx.appcompat.app.AppCompatActivity

/** Searching the event. TaskRunner (kind 19) runs the typed query. */
class SearchActivity : AppCompatActivity() {
    @JvmField
    var query = ""

    fun search(query: String) {
        this.query = query
    }
}
