/*
 * Fills the report sheet's reasonsRecyclerView with each reason's text. A tap stores the reason in
 * fragment.selectedReason and recolours the rows, so only the tapped row is marked. It returns
 * early when the answer has no data or the sheet has no such list.
 */
package observers

import android.graphics.Color
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import app.ui.sessions.ReportOptionsDialogFragment
import com.torritra.bdc2023.R
import com.torritra.hdscomponents.util.HDSThemeColorHelper
import com.torritra.models.common.CommonResponse
import listadapters.ItemListAdapter
import report.ReportReason

/** The reasons a post can be reported for fill the report sheet; the tapped one is the selected reason and is marked. */
class ReportReasonsObserver(private val fragment: ReportOptionsDialogFragment) : Observer<CommonResponse<List<ReportReason>>> {
    override fun onChanged(value: CommonResponse<List<ReportReason>>) {
        // A null data list leaves the sheet unchanged; an empty one gives an empty list.
        val reasons = value.success?.data ?: return
        val list = fragment.bottomSheet.findViewById<RecyclerView>(R.id.reasonsRecyclerView) ?: return
        list.adapter = ItemListAdapter(reasons.map { it.reasonText ?: "" }, fragment.activityToPass) { position ->
            fragment.selectedReason = reasons[position]
            // Only attached rows are recoloured. For example, tapping position 2 gives the row
            // whose adapter position is 2 ACCENT_COLOR_PRESSED_10, and every other visible row
            // becomes transparent.
            for (i in 0 until list.childCount) list.getChildAt(i).setBackgroundColor(
                if (list.getChildAdapterPosition(list.getChildAt(i)) == position) HDSThemeColorHelper.getColor(fragment.activityToPass, "ACCENT_COLOR_PRESSED_10") else Color.TRANSPARENT
            )
        }
    }
}
