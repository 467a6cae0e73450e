package com.torritra.hdscomponents.rating

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatRatingBar

/** A star rating in the event's theme; tells its listener of every change. */
class HDSRatingBar(context: Context, attrs: AttributeSet?) : AppCompatRatingBar(context, attrs) {
    interface OnHDSRatingBarChangeListener {
        fun onRatingChanged(ratingBar: HDSRatingBar?, rating: Float, fromUser: Boolean)
    }

    fun setOnHDSRatingBarChangeListener(listener: OnHDSRatingBarChangeListener?) {
        onRatingBarChangeListener = listener?.let { OnRatingBarChangeListener { _, rating, fromUser -> it.onRatingChanged(this, rating, fromUser) } }
    }
}
