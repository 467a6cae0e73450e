package fragments

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import app.ui.sessions.SessionFilterFragment
import app.ui.sessions.SessionPage
import app.ui.sessions.SessionsFragment
import com.torritra.bdc2023.R

// The main screen's tabs. Their content is not part of this build yet.

/** The agenda tab is the session list. */
typealias AgendaFragment = SessionsFragment

class ReceptionFragment : Fragment()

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
