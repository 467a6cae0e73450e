package com.torritra.hdscomponents.util

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import androidx.core.graphics.ColorUtils
import app.common.ui.PreferenceStore
import org.json.JSONObject

/**
 * Theme colours by token name (the values of the *_COLOR strings). An event's preview data
 * (a JSON object of token to "#RRGGBB") is stored per event and overrides the defaults.
 */
object HDSThemeColorHelper {
    private val defaults = mapOf(
        "PRIMARY_COLOR" to "#FFFFFF",
        "PRIMARY_FONT_COLOR" to "#1F2933",
        "ACCENT_COLOR" to "#1565C0",
        "ACCENT_COLOR_PRESSED_10" to "#DCE8F8",
        "MAIN_BACKGROUND_COLOR" to "#F5F7FA",
        "STATE_DISABLE_50" to "#8A939E",
        "STATE_STROKE_80" to "#3E4C59",
        "STATE_HOVER_90" to "#E4E7EB",
        "TERTIARY_FONT_COLOR" to "#FFFFFF",
        "SECONDARY_FONT_COLOR_BODY_20" to "#52606D",
        "SECONDARY_FONT_COLOR_GHOST_45" to "#9AA5B1",
        "STATUS_BAR_COLOR" to "#1565C0",
    )

    fun applyThemeColor(previewData: String, context: Context, eventId: String) {
        val store = PreferenceStore.getInstance(context) ?: return
        val theme = JSONObject(previewData)
        store.putString("THEME_EVENT_ID", eventId)
        for (token in theme.keys()) store.putString("THEME_$token", theme.getString(token))
    }

    fun getColorHex(context: Context, colorCode: String): String =
        PreferenceStore.getInstance(context)?.getString("THEME_$colorCode", "")?.takeIf { it.isNotEmpty() }
            ?: defaults[colorCode] ?: "#000000"

    fun getColor(context: Context, colorCode: String): Int = Color.parseColor(getColorHex(context, colorCode))

    fun getStatusBarColor(context: Context): Int = getColor(context, "STATUS_BAR_COLOR")

    fun getColorFromPref(context: Context, colorCode: String): Int = getColor(context, colorCode)

    /** The colour of colorCode (defaultColor when the theme has none) at alpha percent opacity. */
    fun getShadeColorFromPref(context: Context, colorCode: String, alpha: Int = 100, defaultColor: String = "#000000"): Int {
        val hex = PreferenceStore.getInstance(context)?.getString("THEME_$colorCode", "")?.takeIf { it.isNotEmpty() } ?: defaults[colorCode] ?: defaultColor
        return ColorUtils.setAlphaComponent(Color.parseColor(hex), alpha * 255 / 100)
    }

    fun getBackgroundColor(context: Context): Int = getColor(context, "MAIN_BACKGROUND_COLOR")

    fun getTertiaryColor(context: Context): Int = getColor(context, "TERTIARY_FONT_COLOR")

    /** Text colours of a tab: selected when selected, else unselected. */
    fun getColorStateListForTabLayout(
        context: Context,
        selected: Int = getColor(context, "ACCENT_COLOR"),
        unselected: Int = getShadeColorFromPref(context, "PRIMARY_FONT_COLOR", 40)
    ) = ColorStateList(arrayOf(intArrayOf(android.R.attr.state_selected), intArrayOf()), intArrayOf(selected, unselected))
}
