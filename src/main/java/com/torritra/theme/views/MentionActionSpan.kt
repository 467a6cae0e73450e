/*
 * A clickable span for MentionTextView's expanded text. A tap either reports the mention segment
 * to the view's listener or swaps the view between its full and shortened text. The span paints
 * its range in a disabled, tertiary or accent color.
 */
package com.torritra.theme.views

import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

import com.torritra.bdc2023.R
import com.torritra.hdscomponents.util.HDSThemeColorHelper

class MentionActionSpan(
    val actionType: Int,
    val textView: MentionTextView,
    val readMoreText: SpannableStringBuilder,
    val segment: MentionTextView.MentionSegment
) : ClickableSpan() {
    /**
     * Type 1 shows the view's totalText and type 2 the readMoreText passed in; any other type does
     * nothing on tap.
     */
    override fun onClick(view: View) {
        when (actionType) {
            0 -> textView.mentionClickListener?.onMentionClick(segment)
            1 -> textView.text = textView.totalText
            2 -> textView.text = readMoreText
        }
    }

    override fun updateDrawState(ds: TextPaint) {
        if (segment.isDisabled) {
            ds.color = HDSThemeColorHelper.getColorFromPref(
                textView.context,
                textView.context.getString(R.string.STATE_DISABLE_50)
            )
        } else {
            if (textView.useTertiaryColor) {
            ds.color = HDSThemeColorHelper.getColorFromPref(
                textView.context,
                textView.context.getString(R.string.TERTIARY_FONT_COLOR)
            )
            } else ds.color =
                HDSThemeColorHelper.getColorFromPref(
                    textView.context,
                    textView.context.getString(R.string.ACCENT_COLOR)
                )
        }
    }
}
