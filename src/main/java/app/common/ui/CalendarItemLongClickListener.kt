package app.common.ui

import android.view.View
import android.widget.AdapterView
import com.torritra.utils.CalendarView
import java.util.Date

/**
 * Long-click listener for calendar dates. Forwards the long-clicked date to the
 * calendar's date long-click listener, if one is set.
 */
internal class CalendarItemLongClickListener(
    private val calendarView: CalendarView
) : AdapterView.OnItemLongClickListener {

    override fun onItemLongClick(
        parent: AdapterView<*>,
        view: View,
        position: Int,
        id: Long
    ): Boolean {
        // Returning false when no listener is set leaves the long click unconsumed, so the adapter
        // view handles it normally.
        if (calendarView.dateLongClickListener == null) return false
        // Adapter items are assumed to be Date values.
        val date = parent.getItemAtPosition(position) as Date
        calendarView.dateLongClickListener!!.onDateLongClick(date)
        return true
    }
}
