/*
 * An image view whose tint comes from a theme colour token.
 */
package com.torritra.hdscomponents.imageview

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.torritra.hdscomponents.util.HDSThemeColorHelper

/** An image view tinted by a theme colour token. */
class HDSImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatImageView(context, attrs) {
    /**
     * Looks the token up through HDSThemeColorHelper, so a token with no stored value and no
     * default tints black (#000000).
     */
    fun setImageTint(colorCode: String) = setColorFilter(HDSThemeColorHelper.getColor(context, colorCode))
}
