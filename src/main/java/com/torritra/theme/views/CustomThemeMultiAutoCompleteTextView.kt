package com.torritra.theme.views

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatMultiAutoCompleteTextView
import textevents.TextChangeEvent

/** A text field with suggestions (mentions) for the token being typed. */
class CustomThemeMultiAutoCompleteTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatMultiAutoCompleteTextView(context, attrs) {

    private fun suggestFor(text: CharSequence) {
        if (adapter != null && enoughToFilter()) performFiltering(text, 0)
    }

    companion object {
        @JvmStatic
        fun handleTextChangeEvent(view: CustomThemeMultiAutoCompleteTextView, event: TextChangeEvent) = view.suggestFor(event.text)
    }
}
