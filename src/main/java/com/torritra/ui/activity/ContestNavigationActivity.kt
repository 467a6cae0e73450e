package com.torritra.ui.activity

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment

/**
 * A contest's screen (extras "SelectedContestType", "ContestDataItem"). Its content is not part
 * of this build yet; the gallery hands a picked file to its current page.
 */
class ContestNavigationActivity : AppCompatActivity() {
    var pagerAdapter: Pages? = null

    /** The contest's pages and the one shown. */
    class Pages(private val fragments: List<Fragment>, var current: Int = 0) {
        fun getCurrentFragment(): Fragment? = fragments.getOrNull(current)
    }
}
