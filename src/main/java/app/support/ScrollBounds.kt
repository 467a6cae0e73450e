package app.support

import androidx.core.widget.NestedScrollView

object ScrollBounds {
    /** The measured height of the scroll view's child `fromEnd` places from its end (1 = the last). */
    @JvmStatic
    fun contentHeight(view: NestedScrollView, fromEnd: Int): Int = view.getChildAt(view.childCount - fromEnd).measuredHeight
}
