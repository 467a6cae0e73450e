package com.torritra.theme.views

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatMultiAutoCompleteTextView
import textevents.TextChangeEvent

/** A text field in which "@" starts a mention: the name being typed after it goes to onMentionQuery. */
class CustomThemeMultiAutoCompleteTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatMultiAutoCompleteTextView(context, attrs) {

    /** Called on each change with the name typed after "@" up to the cursor, or null when no mention is being typed. */
    var onMentionQuery: ((String?) -> Unit)? = null

    /** The text after the last "@" (at the start or after a space) up to the cursor, on one line. */
    fun mentionQuery(text: CharSequence): String? {
        val typed = text.subSequence(0, selectionEnd.coerceIn(0, text.length))
        val at = typed.lastIndexOf('@')
        if (at < 0 || (at > 0 && !typed[at - 1].isWhitespace())) return null
        return typed.substring(at + 1).takeUnless { it.contains('\n') }
    }

    /** The mention being typed becomes "@name " and the cursor follows it. */
    fun insertMention(name: String) {
        val end = selectionEnd.coerceIn(0, length())
        val at = text.toString().lastIndexOf('@', end - 1)
        if (at < 0) return
        text?.replace(at, end, "@$name ")
        setSelection(at + name.length + 2)
    }

    companion object {
        @JvmStatic
        fun handleTextChangeEvent(view: CustomThemeMultiAutoCompleteTextView, event: TextChangeEvent) =
            view.onMentionQuery?.invoke(view.mentionQuery(event.text))
    }
}
