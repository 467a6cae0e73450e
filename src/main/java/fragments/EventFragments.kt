package fragments

import androidx.fragment.app.Fragment

// The main screen's tabs. Their content is not part of this build yet.

class LeaderboardFragment : Fragment()

/** The agenda tab is the session list. */
typealias AgendaFragment = app.ui.sessions.SessionsFragment

class ReceptionFragment : Fragment()

class HappeningNowFragment : Fragment()

class MessagesFragment : Fragment()

class WhatsHappeningFragment : Fragment()
