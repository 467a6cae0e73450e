package app.ui.sessions

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import app.support.ScrollCallbackDispatcher
import app.ui.callbacks.BaseActivity
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.torritra.bdc2023.R
import com.torritra.viewmodels.session.SessionListViewModel

/** The session list that SessionFilterCallback filters is the agenda. */
typealias SessionListFragment = SessionsFragment

/**
 * The agenda: a tab of all sessions and one of the live ones where the state call's AGENDA
 * subsections (ALL_SESSIONS, LIVE_SESSIONS) ask for them, then a tab per session track from the
 * backend. The first tabs filter their loaded rows; a track's tab asks the backend again
 * (applyFilter). A failed load says something went wrong (ScrollCallbackDispatcher kind 18).
 */
open class SessionsFragment : Fragment() {
    var selectedCategoryId: String? = null
    val categoryId = ArrayList<String>()
    var selectPosition = 0
    var isFirstTabEnabled = false
    var isSecondTabEnabled = false
    var maxFilterPosition = 0
    var pagerAdapter: SessionPagerAdapter? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_sessions, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val section = (activity as? BaseActivity<*>)?.stateCallResponse?.eventSections?.firstOrNull { it?.eventSectionMetaName == "AGENDA" }
        val fixedTabs = section?.eventSubsections.orEmpty().filter { it.eventSubectionMetaName == "ALL_SESSIONS" || it.eventSubectionMetaName == "LIVE_SESSIONS" }
        isFirstTabEnabled = fixedTabs.any { it.eventSubectionMetaName == "ALL_SESSIONS" }
        isSecondTabEnabled = fixedTabs.any { it.eventSubectionMetaName == "LIVE_SESSIONS" }
        val viewModel = ViewModelProvider(this)[SessionListViewModel::class.java]
        viewModel.categories.observe(viewLifecycleOwner) { answer ->
            if (answer.error != null) return@observe ScrollCallbackDispatcher(this).accept(answer.error)
            val pages = ArrayList<SessionPage>()
            categoryId.clear()
            for (tab in fixedTabs) {
                pages.add(SessionPage(tab.label, SessionFilterFragment.newInstance("", tab.eventSubectionMetaName == "LIVE_SESSIONS")))
                categoryId.add("")
            }
            for (category in answer.success?.data.orEmpty()) {
                pages.add(SessionPage(category.name, SessionFilterFragment.newInstance(category.id ?: "", false)))
                categoryId.add(category.id ?: "")
            }
            showTabs(view, pages)
        }
        viewModel.loadCategories(ScrollCallbackDispatcher(this))
    }

    protected fun showTabs(view: View, pages: List<SessionPage>) {
        pagerAdapter = SessionPagerAdapter(this, pages)
        val pager = view.findViewById<ViewPager2>(R.id.sessionPager)
        pager.adapter = pagerAdapter
        pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                selectPosition = position
            }
        })
        TabLayoutMediator(view.findViewById<TabLayout>(R.id.sessionTabs), pager) { tab, position -> tab.text = pages[position].title }.attach()
    }

    /** A day (value, "" for all days) of the filter, for the current track's tab: it is asked for again from its first page. */
    fun applyFilter(position: Int, value: String) {
        (pagerAdapter?.fragments?.get(selectPosition)?.fragment as? SessionFilterFragment)?.reload(value)
    }
}

/** A tab of the agenda: its title and its list. */
class SessionPage(val title: String?, val fragment: Fragment)

class SessionPagerAdapter(owner: Fragment, val fragments: List<SessionPage>) : FragmentStateAdapter(owner) {
    override fun getItemCount() = fragments.size

    override fun createFragment(position: Int) = fragments[position].fragment
}
