package fragments

import androidx.fragment.app.Fragment

// The main screen's tabs. Their content is not part of this build yet.

class LeaderboardFragment : Fragment()

class AgendaFragment : Fragment()

class ReceptionFragment : Fragment()

class HappeningNowFragment : Fragment()

class MessagesFragment : Fragment()

class WhatsHappeningFragment : Fragment()
