/*
 * Measures a laid-out LinearLayout once and hands its height to the sheet through a
 * SheetHeightRunnable posted on the sheet's content view.
 */
package app.ui.sessions

import android.view.ViewTreeObserver
import android.widget.LinearLayout
import runnables.SheetHeightRunnable

class BottomSheetLayoutListener(
    private val layout: LinearLayout,
    private val sheet: SessionListDetailBottomSheetFragment
) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        // Remove listener to prevent multiple calls
        layout.viewTreeObserver?.removeOnGlobalLayoutListener(this)

        val height = layout.height
        // Nothing is posted if sheetContentView is null.
        sheet.sheetContentView?.post(SheetHeightRunnable(sheet, height))
    }
}
