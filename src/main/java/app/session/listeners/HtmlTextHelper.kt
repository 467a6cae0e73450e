package app.session.listeners

import android.text.Html
import android.widget.TextView

/** Text that may hold HTML markup. */
object HtmlTextHelper {
    fun setHtmlText(text: String, view: TextView) {
        view.text = Html.fromHtml(text, Html.FROM_HTML_MODE_COMPACT).trim()
    }
}
