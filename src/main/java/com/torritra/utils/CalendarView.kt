/*
 * Builds a seven-column GridView of the current month's days as Date items when the view is
 * created. The month is fixed at that moment, and with no leading blanks the 1st always sits in
 * the first cell, whatever its weekday. Each cell shows its day number, and long presses go to
 * CalendarItemLongClickListener, which is given this view.
 */
package com.torritra.utils

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.GridView
import android.widget.TextView
import app.common.ui.CalendarItemLongClickListener
import java.util.Calendar
import java.util.Date

/** The days of the current month, a week to a row; a long-pressed day goes to dateLongClickListener. */
class CalendarView(context: Context, attrs: AttributeSet? = null) : GridView(context, attrs) {
    fun interface OnDateLongClickListener {
        fun onDateLongClick(date: Date)
    }

    var dateLongClickListener: OnDateLongClickListener? = null

    init {
        numColumns = 7
        val day = Calendar.getInstance().apply { set(Calendar.DAY_OF_MONTH, 1) }
        // One Calendar is changed for each day, but getTime returns a new Date each time, so the
        // list holds distinct dates. February 2024 gives 29 items.
        val days = (1..day.getActualMaximum(Calendar.DAY_OF_MONTH)).map { day.apply { set(Calendar.DAY_OF_MONTH, it) }.time }
        adapter = object : ArrayAdapter<Date>(context, android.R.layout.simple_list_item_1, days) {
            override fun getView(position: Int, convertView: View?, parent: ViewGroup): View =
                (super.getView(position, convertView, parent) as TextView).apply {
                    // A separate Calendar per cell reads the day number back from the item's Date.
                    text = Calendar.getInstance().apply { time = getItem(position)!! }.get(Calendar.DAY_OF_MONTH).toString()
                }
        }
        onItemLongClickListener = CalendarItemLongClickListener(this)
    }
}
