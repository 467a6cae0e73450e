package survey

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

/** The questions of a survey screen, one item each; an item is active while it can be answered. */
class QuestionContainerView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    val questionItems = ArrayList<QuestionItem>()

    class QuestionItem(private val state: State = State()) {
        class State(var active: Boolean = true)

        fun getState() = state
    }
}
