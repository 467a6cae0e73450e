/*
 * Shows one agenda session in a bottom sheet built from the arguments that newInstance packs.
 * onViewCreated moves the session's wall-clock start and end onto the elapsedRealtime clock, and
 * every later "has it started or ended" check compares against that clock. bindActionButton reads
 * endsAt and refreshActionButton reads startsAt, so both must run after those fields are set.
 * Before the start, a SessionCountdownTimer is handed the timer text, status line and button, and
 * onDestroyView cancels it.
 */
package app.ui.sessions

import adapters.SpeakerListAdapter
import android.content.Intent
import android.os.Bundle
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.common.ui.AppUtils
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.torritra.bdc2023.R
import com.torritra.hdscomponents.button.HDSCustomThemeButton
import com.torritra.models.session.AgendaInfo
import com.torritra.ui.activity.session.SessionDetailActivity
import databinding.LayoutBottomSheetBinding

/**
 * A session of the agenda as a sheet: its title, time and speakers, a countdown to its start
 * (SessionCountdownTimer) and the button that opens the session's screen once it has started.
 */
class SessionListDetailBottomSheetFragment : BottomSheetDialogFragment() {
    var sheetContentView: View? = null
    /**
     * Read from the arguments in onViewCreated; as a lateinit it throws if read before then.
     */
    lateinit var sessionItem: AgendaInfo
    lateinit var layoutBottomSheetBinding: LayoutBottomSheetBinding
    /**
     * Stays null when the session had already started as the sheet opened, hence the safe calls.
     */
    private var countdown: SessionCountdownTimer? = null

    /** The session's start and end on the clock that the countdown runs on (time since boot). */
    private var startsAt = 0L
    /**
     * Without an end time this equals startsAt, so the session counts as ended as soon as it
     * starts.
     */
    private var endsAt = 0L

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        sheetContentView = inflater.inflate(R.layout.sheet_session_detail, container, false)
        layoutBottomSheetBinding = LayoutBottomSheetBinding(sheetContentView!!)
        return sheetContentView!!
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Same key that newInstance writes; if it is absent, the cast of null throws.
        sessionItem = requireArguments().getSerializable("agendaItem") as AgendaInfo
        view.findViewById<TextView>(R.id.sessionTitle).text = sessionItem.title
        // A missing start becomes 0, which lands far in the past, so the session shows as started.
        val start = sessionItem.startTime ?: 0
        val now = SystemClock.elapsedRealtime()
        // With the wall clock at 1,000,000, elapsedRealtime at 50,000 and a start of 1,060,000,
        // startsAt is 110,000, a minute after now.
        startsAt = now + start - System.currentTimeMillis()
        endsAt = now + (sessionItem.endTime ?: start) - System.currentTimeMillis()
        view.findViewById<TextView>(R.id.sessionTime).text = AppUtils.formatTime(requireContext(), "EEE d MMM, HH:mm", start) +
            " - " + AppUtils.formatTime(requireContext(), "HH:mm", sessionItem.endTime ?: start)
        view.findViewById<RecyclerView>(R.id.sessionSpeakers).apply {
            layoutManager = LinearLayoutManager(requireContext())
            // A null speaker list shows as an empty list.
            adapter = SpeakerListAdapter(requireContext(), SessionListDetailBottomSheetFragment::class.java.simpleName, "", sessionItem.speakers ?: arrayListOf())
        }
        val button = view.findViewById<HDSCustomThemeButton>(R.id.sessionAction)
        val status = view.findViewById<TextView>(R.id.sessionStatus)
        // The label depends on endsAt, and the enabled state and colours depend on startsAt, so
        // both calls need the values set above.
        bindActionButton(sessionItem, button)
        refreshActionButton(sessionItem, button)
        // In the example above this is 60,000 ms, so the countdown branch runs.
        val untilStart = startsAt - now
        if (untilStart > 0) {
            status.text = getString(R.string.STARTS_IN)
            countdown = SessionCountdownTimer(view.findViewById(R.id.sessionTimer), this, status, button, untilStart)
            countdown?.start()
        } else {
            status.text = getString(R.string.SESSION_STARTED)
            layoutBottomSheetBinding.sessionStartedView.visibility = View.VISIBLE
        }
        // The cast requires the sheet layout's root to be a LinearLayout.
        view.viewTreeObserver.addOnGlobalLayoutListener(BottomSheetLayoutListener(view as LinearLayout, this))
    }

    override fun onDestroyView() {
        // The countdown was handed views from this layout, so it is cancelled before they are torn
        // down.
        countdown?.cancel()
        super.onDestroyView()
    }

    /** The button joins the session, or watches it once it has ended, in the session's screen. */
    fun bindActionButton(item: AgendaInfo, button: HDSCustomThemeButton) {
        val ended = endsAt <= SystemClock.elapsedRealtime()
        button.text = getString(if (ended) R.string.WATCH_SESSION else R.string.JOIN_SESSION)
        button.setOnClickListener {
            startActivity(Intent(requireContext(), SessionDetailActivity::class.java).putExtra("sessionId", item.agendaId.toString()))
            dismiss()
        }
    }

    /** The button can be pressed, in the filled style, once the session has started; before, it is outlined and off. */
    fun refreshActionButton(item: AgendaInfo, button: HDSCustomThemeButton) {
        val started = startsAt <= SystemClock.elapsedRealtime()
        button.isEnabled = started
        // Before the start: primary fill with accent tint. After it: accent fill with primary
        // tint. The border is accent in both cases.
        button.setButtonBgAndBorder(8, getString(if (started) R.string.ACCENT_COLOR else R.string.PRIMARY_COLOR), getString(R.string.ACCENT_COLOR))
        button.setDrawableTintColor(getString(if (started) R.string.PRIMARY_COLOR else R.string.ACCENT_COLOR))
    }

    companion object {
        const val TAG = "SessionListDetailBottomSheetFragment"

        /**
         * Of the three arguments, onViewCreated reads back only agendaItem, by the key used here.
         */
        fun newInstance(agendaId: Int, agendaItem: AgendaInfo, cameFrom: String) = SessionListDetailBottomSheetFragment().apply {
            arguments = Bundle().apply {
                putInt("agendaId", agendaId)
                putSerializable("agendaItem", agendaItem)
                putString("camefrom", cameFrom)
            }
        }
    }
}
