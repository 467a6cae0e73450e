package com.torritra.ui.adapters.event_list

import android.content.Context
import adapters.EventListAdapter
import base.AllEventsCallback
import com.torritra.bdc2023.R

/** Rows of all events of the selected type (vertical, paged list). */
class AllEventsAdapter(context: Context, callback: AllEventsCallback) : EventListAdapter(context, callback) {
    override val layoutId: Int get() = R.layout.item_event_row
}
