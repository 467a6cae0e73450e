/*
 * Shows a tab strip with one tab per contest status and puts a ContestFragment for the selected
 * status into the container. The listener is registered before the tabs are added, because adding
 * the first tab to an empty TabLayout selects it and fires onTabSelected, which loads the ongoing
 * contests without any extra call.
 */
package engage

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.google.android.material.tabs.TabLayout
import com.torritra.bdc2023.R
import com.torritra.enumeration.ContestStatus
import contestfragments.ContestFragment

/** The event's contests tab: the ongoing and the ended contests and quizzes, a tab each. */
class EngageFragment : Fragment() {
    /**
     * The list order fixes the tab positions: 0 is ONGOING and 1 is ENDED, and onTabSelected
     * indexes this list by tab position.
     */
    private val statuses = listOf(ContestStatus.ONGOING to R.string.ONGOING, ContestStatus.ENDED to R.string.ENDED)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_engage, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val tabs = view.findViewById<TabLayout>(R.id.engageTabs)
        tabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // The status's toString result is passed as the argument, and replace removes the
                // previous tab's fragment.
                childFragmentManager.beginTransaction().replace(R.id.engageContainer, ContestFragment.newInstance(statuses[tab.position].first.toString())).commit()
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {}

            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
        statuses.forEach { tabs.addTab(tabs.newTab().setText(it.second)) }
    }
}
