package app.common.ui

import android.graphics.drawable.GradientDrawable

/** Plain shape backgrounds of the app's views. */
object ShapeDrawables {
    /** A filled shape (GradientDrawable.RECTANGLE or OVAL) with rounded corners and a stroke of strokeWidth px. */
    fun rounded(color: Int, cornerRadius: Float, strokeWidth: Int, strokeColor: Int, shape: Int) = GradientDrawable().apply {
        this.shape = shape
        this.cornerRadius = cornerRadius
        setColor(color)
        setStroke(strokeWidth, strokeColor)
    }
}
