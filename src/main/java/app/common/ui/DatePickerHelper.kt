/*
 * Wraps one DatePickerDialog that is built once at construction, themed by isSpinner and seeded
 * with today's date. Each show() stores the caller's listener and resets the picker. When the user
 * confirms a date, the dialog reports it to DateSetAdapter, which hands it to that listener in
 * day, month, year order.
 */
package app.common.ui

import android.app.DatePickerDialog
import android.app.DatePickerDialog.OnDateSetListener
import android.content.Context
import android.widget.DatePicker
import com.torritra.bdc2023.R
import java.util.Calendar

class DatePickerHelper(context: Context, isSpinner: Boolean = false) {

    fun interface DateSetListener {
        fun onDateSet(day: Int, month: Int, year: Int)
    }

    /**
     * Null until the first show(). Each show() replaces it, so only the most recent caller hears
     * the result.
     */
    private var listener: DateSetListener? = null

    private val dialog: DatePickerDialog

    init {

        val dialogTheme =
            if (isSpinner) R.style.SpinnerDatePickerDialog else R.style.DatePickerDialogTheme
        val cal = Calendar.getInstance()

        dialog = DatePickerDialog(
            context, dialogTheme, DateSetAdapter(this), cal.get(Calendar.YEAR),
            cal.get(Calendar.MONTH),
            cal.get(Calendar.DAY_OF_MONTH)
        )
    }

    fun show(day: Int, month: Int, year: Int, listener: DateSetListener) {
        this.listener = listener
        // Passing null means moving the wheels fires nothing; only a confirmed date reaches the
        // adapter. Month is zero-based here, as in Calendar.
        dialog.datePicker.init(year, month, day, null)
        dialog.show()
    }

    private class DateSetAdapter(val picker: DatePickerHelper) : OnDateSetListener {
        override fun onDateSet(view: DatePicker?, year: Int, month: Int, day: Int) {
            // The month passes through unchanged and stays zero-based.
            picker.listener?.onDateSet(day, month, year)
        }


    }
}
