package com.torritra.hdscomponents.stepper

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

/** A row of step indicators. */
class HDSStepper @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    /** Lays the steps out and draws them again (TaskRunner kind 12 runs it after a change). */
    fun refreshSteps() {
        requestLayout()
        invalidate()
    }
}
