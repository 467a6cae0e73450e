package fragments

import android.os.Bundle
import androidx.fragment.app.Fragment

// The main screen's tabs. Their content is not part of this build yet.

class PeopleFragment : Fragment()

class RoomsFragment : Fragment()

class LeaderboardFragment : Fragment()

class AgendaFragment : Fragment()

class ReceptionFragment : Fragment()

class HappeningNowFragment : Fragment()

class LoungeFragment : Fragment() {
    companion object {
        fun newInstance(type: Int, cameFrom: String) = LoungeFragment().apply {
            arguments = Bundle().apply {
                putInt("type", type)
                putString("camefrom", cameFrom)
            }
        }
    }
}

class MessagesFragment : Fragment()

class WhatsHappeningFragment : Fragment()
