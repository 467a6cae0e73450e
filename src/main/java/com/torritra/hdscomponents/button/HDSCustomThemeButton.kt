package com.torritra.hdscomponents.button

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatButton
import app.common.ui.ShapeDrawables
import com.torritra.hdscomponents.util.HDSThemeColorHelper

/** A button in the event's theme colours (colour token names, see HDSThemeColorHelper). */
class HDSCustomThemeButton(context: Context, attrs: AttributeSet?) : AppCompatButton(context, attrs) {
    fun setButtonBgAndBorder(cornerRadius: Int, backgroundColor: String, borderColor: String) {
        background = ShapeDrawables.rounded(
            HDSThemeColorHelper.getColor(context, backgroundColor), cornerRadius.toFloat(), 2,
            HDSThemeColorHelper.getColor(context, borderColor), GradientDrawable.RECTANGLE
        )
    }

    fun setDrawableTintColor(color: String) {
        val tint = HDSThemeColorHelper.getColor(context, color)
        compoundDrawableTintList = ColorStateList.valueOf(tint)
        setTextColor(tint)
    }

    fun setIconOnStartOrEnd(start: Drawable?, end: Drawable?) = setCompoundDrawablesWithIntrinsicBounds(start, null, end, null)

    companion object {
        /** The filled style (accent background) a button takes next. */
        fun loadPrimaryVariant() = "PRIMARY"

        /** The outlined style (primary background, accent border) a button takes next. */
        fun loadSecondaryVariant() = "SECONDARY"
    }
}
