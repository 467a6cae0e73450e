/*
 * Counts down to a session's start in one-second ticks, writing the remaining days, hours, minutes
 * and seconds into timerView. On finish it marks the session as started, then rebinds and
 * refreshes the action button through the sheet.
 */
package app.ui.sessions

import android.os.CountDownTimer
import android.view.View
import android.widget.TextView
import app.common.ui.AppUtils
import com.torritra.bdc2023.R
import com.torritra.hdscomponents.button.HDSCustomThemeButton

class SessionCountdownTimer(
    private val timerView: TextView,
    private val sheet: SessionListDetailBottomSheetFragment,
    private val statusView: TextView,
    private val button: HDSCustomThemeButton, millisInFuture: Long,) : CountDownTimer(millisInFuture, 1000) {
    override fun onTick(millisUntilFinished: Long) {
        val seconds = millisUntilFinished / 1000
        val minutes = seconds / 60
        val hours = minutes / 60
        val days = hours / 24

        // Days are not wrapped; for example, 90,061,000 ms is 90,061 s, which gives 1 day, 1 hour,
        // 1 minute and 1 second.
        val remainingDays = days
        val remainingHours = hours % 24
        val remainingMinutes = minutes % 60
        val remainingSeconds = seconds % 60

        // Returns before requireContext, which throws once the sheet is detached.
        if (timerView == null || !sheet.isAdded) {
            return
        }
        timerView.text = AppUtils.formatRemainingTime(
            sheet.requireContext(),
            remainingDays,
            remainingHours,
            remainingMinutes,
            remainingSeconds
        )
        timerView.visibility = View.VISIBLE
        println("time remaining11 = ${timerView.getText()}")
    }

    override fun onFinish() {
        statusView.text = sheet.activity?.resources?.getString(R.string.SESSION_STARTED)
        timerView.visibility = View.GONE
        // Both calls use the sheet's sessionItem as it stands when the timer finishes.
        sheet.bindActionButton(sheet.sessionItem, button)
        sheet.refreshActionButton(sheet.sessionItem, button)
        sheet.layoutBottomSheetBinding.sessionStartedView.visibility = View.VISIBLE
    }

}
