/*
 * Wires the list, scroll listener, search box and view model in onViewCreated, then asks for the
 * first page. Every request goes through load, which reads currentPage, day and the arguments.
 * Each answer reaches pageArrived, which clears isLoading, appends rows and sets isLastPage.
 * reload and loadNextPage only move day and currentPage before calling load.
 */
package app.ui.sessions

import android.os.Bundle
import android.view.View
import android.widget.EditText
import androidx.core.os.bundleOf
import androidx.core.widget.NestedScrollView
import androidx.core.widget.doAfterTextChanged
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import adapters.AgendaAdapter
import app.dispatch.CallbackDispatcher
import app.dispatch.SessionFragment
import app.support.ScrollCallbackDispatcher
import com.google.android.material.tabs.TabLayout
import com.torritra.bdc2023.R
import com.torritra.models.common.CommonResponse
import com.torritra.models.session.SessionListPage
import com.torritra.models.session.SessionListRequest
import com.torritra.viewmodels.session.SessionListViewModel

/**
 * A tab of the agenda: the sessions of its track ("categoryId", all when "") or the live ones
 * ("live"), a page at a time as the list is scrolled to its end, searched by title and filtered by
 * day. A day's choice goes to the agenda's SessionFilterCallback.
 */
class SessionFilterFragment : SessionFragment() {
    interface OnFilterSelectedListener {
        fun onFilterSelected(position: Int, value: String)
    }

    var sessionAdapter: AgendaAdapter? = null
    var searchText: String? = null
    private var day = ""
    private lateinit var viewModel: SessionListViewModel

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        sessionAdapter = AgendaAdapter(ArrayList(), requireActivity(), AgendaAdapter::class.java.simpleName)
        view.findViewById<RecyclerView>(R.id.sessionList).apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = sessionAdapter
        }
        (view as NestedScrollView).setOnScrollChangeListener(CallbackDispatcher(this))
        view.findViewById<EditText>(R.id.sessionSearch).doAfterTextChanged {
            searchText = it.toString()
            // Filtering runs off the calling thread, so the empty state is updated from the
            // completion callback, after the filtered rows are in place.
            sessionAdapter?.filter?.filter(searchText) { showEmptyState() }
        }
        viewModel = ViewModelProvider(this)[SessionListViewModel::class.java]
        viewModel.page.observe(viewLifecycleOwner) { pageArrived(it) }
        // viewModel is assigned just above because load reads that lateinit field and would throw
        // before it.
        load()
    }

    /** Asked for again from the first page, of a day ("" for all days). */
    fun reload(day: String) {
        this.day = day
        currentPage = 1
        sessionAdapter?.clear()
        load()
    }

    override fun loadNextPage() {
        currentPage++
        load()
    }

    /**
     * A ScrollCallbackDispatcher built from this fragment takes kind 19, whose accept only calls
     * requireActivity.
     */
    private fun load() = viewModel.load(
        SessionListRequest(currentPage, requireArguments().getString("categoryId", ""), day, requireArguments().getBoolean("live")),
        ScrollCallbackDispatcher(this)
    )

    private fun pageArrived(answer: CommonResponse<SessionListPage>) {
        // isLoading and the progress are reset before the answer is checked, so a failed page
        // still lets a later scroll ask again.
        isLoading = false
        binding.loadMoreProgress.visibility = View.GONE
        // With no data the method returns here, leaving isLastPage and the tabs unchanged.
        val page = answer.success?.data ?: return ScrollCallbackDispatcher(this).accept(answer.error)
        sessionAdapter?.addAll(page.sessions.orEmpty())
        // For example, currentPage 3 of totalPages 3 makes it true; a missing totalPages counts as
        // 1, so any page is the last.
        isLastPage = currentPage >= (page.totalPages ?: 1)
        showEmptyState()
        val dayTabs = requireView().findViewById<TabLayout>(R.id.dayTabs)
        if (dayTabs.tabCount > 0) return
        // Tabs are built once. An "" tag leads and is labelled with R.string.ALL; for days Mon and
        // Tue the tabs are All, Mon, Tue, and maxFilterPosition becomes 2.
        val days = listOf("") + page.days.orEmpty()
        for (value in days) dayTabs.addTab(dayTabs.newTab().setText(value.ifEmpty { getString(R.string.ALL) }).setTag(value))
        val owner = parentFragment as SessionListFragment
        owner.maxFilterPosition = days.size - 1
        val listener: OnFilterSelectedListener = SessionFilterCallback(owner)
        // Added after the tabs, so TabLayout's automatic selection of the first added tab is not
        // reported.
        dayTabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                sessionAdapter?.day = tab.tag as String
                listener.onFilterSelected(tab.position, tab.tag as String)
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {}
            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
    }

    /** The empty state shows while the list, filtered or not, has no rows. */
    private fun showEmptyState() {
        // With no adapter itemCount is null, not 0, so the empty view is hidden.
        requireView().findViewById<View>(R.id.emptyView).visibility = if (sessionAdapter?.itemCount == 0) View.VISIBLE else View.GONE
    }

    companion object {
        fun newInstance(categoryId: String, live: Boolean) =
            SessionFilterFragment().apply { arguments = bundleOf("categoryId" to categoryId, "live" to live) }
    }
}
