/*
 * A text view whose text colour comes from a theme colour token.
 */
package com.torritra.hdscomponents.textview

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.torritra.hdscomponents.util.HDSThemeColorHelper

/** A text view coloured by a theme colour token. */
class HDSCaptionTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {
    /**
     * The token resolves to the event's stored colour, then the built-in default, then black; for
     * example, ACCENT_COLOR with nothing stored gives #1565C0.
     */
    fun setFontColor(colorCode: String) = setTextColor(HDSThemeColorHelper.getColor(context, colorCode))
}
