package fragments

import adapters.SponsorBannerAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.callbacks.BaseActivity
import app.ui.sessions.SessionFilterFragment
import app.ui.sessions.SessionPage
import app.ui.sessions.SessionsFragment
import com.torritra.bdc2023.R

// The main screen's tabs. MessagesFragment's and WhatsHappeningFragment's content is not part of this build yet.

/** The agenda tab is the session list. */
typealias AgendaFragment = SessionsFragment

/** The RECEPTION tab: the section's label and its sponsor banners, as the state call gives them. */
class ReceptionFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_reception, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val state = (activity as? BaseActivity<*>)?.stateCallResponse
        val section = state?.eventSections?.firstOrNull { it?.eventSectionMetaName == "RECEPTION" }
        view.findViewById<TextView>(R.id.receptionTitle).text = section?.label
        view.findViewById<RecyclerView>(R.id.sponsorBanners).apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = SponsorBannerAdapter(requireActivity(), requireContext(), ArrayList(state?.sponsorAds.orEmpty().filter { it.eventSectionId == section?.id }))
        }
    }
}

/** The sessions live now: the agenda's one tab of them, filtered there by title and day. */
class HappeningNowFragment : SessionsFragment() {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        isSecondTabEnabled = true
        categoryId.clear()
        categoryId.add("")
        showTabs(view, listOf(SessionPage(getString(R.string.LIVE), SessionFilterFragment.newInstance("", true))))
    }
}

class MessagesFragment : Fragment()

class WhatsHappeningFragment : Fragment()
