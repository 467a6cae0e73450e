/*
 * Builds the People tabs from the state call held by the hosting activity: one tab for each
 * subsection of the PEOPLE section named SPEAKERS or ATTENDEES, with the subsection stored as the
 * tab's tag. Selecting a tab replaces the container with a speaker list or a delegate list that
 * carries the subsection's sort order.
 */
package fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.ui.callbacks.BaseActivity
import com.google.android.material.tabs.TabLayout
import com.torritra.bdc2023.R
import com.torritra.models.statecall.EventSubsectionsItem
import screens.DelegateListFragment
import screens.PagedListFragment

/** The People section: its subsections (speakers, attendees) from the state call, each a paged list. */
class PeopleFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_people, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // If the activity is not a BaseActivity or has no PEOPLE section, the lists are empty and
        // no tab is added.
        val section = (activity as? BaseActivity<*>)?.stateCallResponse?.eventSections?.firstOrNull { it?.eventSectionMetaName == "PEOPLE" }
        val lists = section?.eventSubsections.orEmpty().filter { it.eventSubectionMetaName == "SPEAKERS" || it.eventSubectionMetaName == "ATTENDEES" }
        val tabs = view.findViewById<TabLayout>(R.id.peopleTabs)
        // Tabs are added before the listener exists, so the automatic selection of the first tab
        // fires nothing; the first list is shown explicitly further down.
        for (list in lists) tabs.addTab(tabs.newTab().setText(list.label).setTag(list))
        tabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) = show(tab.tag as EventSubsectionsItem)
            override fun onTabUnselected(tab: TabLayout.Tab) {}
            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
        // On restore, the child fragment manager brings back the list that was shown, so only a
        // fresh creation shows the first one.
        if (savedInstanceState == null) lists.firstOrNull()?.let { show(it) }
    }

    private fun show(list: EventSubsectionsItem) {
        // Any subsection other than SPEAKERS, which after the filter can only be ATTENDEES, gets
        // the delegate list.
        val screen = if (list.eventSubectionMetaName == "SPEAKERS") PagedListFragment() else DelegateListFragment()
        // A null default sort order falls back to ASC.
        screen.arguments = Bundle().apply { putString("sortOrder", list.defaultSortOrder ?: "ASC") }
        childFragmentManager.beginTransaction().replace(R.id.peopleContainer, screen).commit()
    }
}
