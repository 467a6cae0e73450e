package app.common.ui

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Item decoration that resolves a layout mode on first use and applies zero offsets
 * on every edge in each mode.
 */
class GridSpacingDecoration(
    /** Accepted but not applied to the offsets. */
    spacing: Int,
    /**
     * Layout mode:
     *  - 0 and 1 → linear layouts.
     *  - 2 → GridLayoutManager.
     *  - -1 → Auto-detect from the layout manager: GridLayoutManager → 2;
     *         otherwise 1 when it scrolls vertically, else 0.
     */
    private var spacingMode: Int
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildViewHolder(view).layoutPosition
        val totalItems = state.itemCount
        val layoutManager = parent.layoutManager
        // Auto mode is resolved once and stored, so later layout manager changes are ignored. A
        // null layout manager throws here unless the mode was already fixed.
        if (spacingMode == -1) {
            spacingMode = if (layoutManager is GridLayoutManager) 2
            else if (layoutManager!!.canScrollVertically()) 1
            else 0
        }
        // Modes other than 0, 1 and 2 leave outRect unchanged, as does mode 2 with a non-grid
        // layout manager.
        when (spacingMode) {
            1 -> {
                outRect.left = 0
                outRect.right = 0
                outRect.top = 0
                outRect.bottom = 0
            }
            // Grid position values are computed, but every edge still gets 0.
            2 -> if (layoutManager is GridLayoutManager) {
                val spanCount = layoutManager.spanCount
                val row = position / spanCount
                val column = position % spanCount
                // For example, with 7 items and 3 spans, position 4 is row 1, column 1, and
                // lastRow is 2.
                val lastRow = totalItems / spanCount
                outRect.left = 0
                outRect.right = 0
                outRect.top = 0
                outRect.bottom = 0
            }
            0 -> {
                outRect.left = 0
                outRect.right = 0
                outRect.top = 0
                outRect.bottom = 0
            }
        }
    }
}
