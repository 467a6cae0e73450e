/*
 * Shows tab rows whose title, icon tint and background follow each tab's isSelected flag, with a
 * live badge when isLive is set. setSelectedTab marks the tabs whose tabId matches and clears
 * every other tab, records the first match in selectedPosition, and rebinds all rows. Taps on a
 * row's container go to ClickDispatcher with this adapter and the holder.
 */
package adapters

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import bindings.ReceptionTabBinding
import app.dispatch.ClickDispatcher
import com.torritra.bdc2023.R
import com.torritra.hdscomponents.util.HDSThemeColorHelper
import com.torritra.models.TabsModel
import listeners.OnTabClickListener

/** The reception list of the "More" sheet: the tabs that do not fit in the bottom bar. */
class TabsAdapter(
    val tabs: ArrayList<TabsModel>,
    val context: Context,
    val tabListener: OnTabClickListener,
) : RecyclerView.Adapter<TabsAdapter.TabHolder>() {
    /** The selected row, -1 when none is. */
    var selectedPosition = -1

    class TabHolder(val binding: ReceptionTabBinding?) : RecyclerView.ViewHolder(binding!!.getRoot())

    fun setSelectedTab(tabId: Int) {
        /**
         * Every tab is written, so the old selection is cleared; if two tabs share the id, both
         * are marked.
         */
        tabs.forEach { it.isSelected = it.tabId == tabId }
        /**
         * For example, ids [3, 5, 7] with tabId 5 give 1. An id not in the list leaves nothing
         * selected and gives -1.
         */
        selectedPosition = tabs.indexOfFirst { it.isSelected }
        /**
         * The whole list is refreshed because both the old and the new selected rows change color.
         */
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        TabHolder(ReceptionTabBinding(LayoutInflater.from(context).inflate(R.layout.item_reception_tab, parent, false)))

    override fun getItemCount() = tabs.size

    override fun onBindViewHolder(holder: TabHolder, position: Int) {
        val tab = tabs[position]
        val binding = holder.binding!!
        binding.tabTitle.text = tab.tabName
        // A single color drives both the title and the icon tint, so the two match.
        val color = if (tab.isSelected) HDSThemeColorHelper.getColor(context, context.getString(R.string.ACCENT_COLOR))
        else HDSThemeColorHelper.getColor(context, context.getString(R.string.PRIMARY_FONT_COLOR))
        binding.tabTitle.setTextColor(color)
        binding.tabIcon.setColorFilter(color)
        // Selected rows get the pressed accent background. Other rows are set transparent so that
        // a recycled row drops an old highlight.
        binding.tabContainer.setBackgroundColor(
            if (tab.isSelected) HDSThemeColorHelper.getColor(context, context.getString(R.string.ACCENT_COLOR_PRESSED_10)) else Color.TRANSPARENT
        )
        binding.tvLive.visibility = if (tab.isLive) View.VISIBLE else View.GONE
        binding.tabContainer.setOnClickListener(ClickDispatcher(this, holder))
    }
}
