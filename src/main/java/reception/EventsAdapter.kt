package reception

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.torritra.bdc2023.R
import com.torritra.hdscomponents.util.HDSThemeColorHelper
import com.torritra.models.TabsModel
import listeners.OnTabClickListener

/** The reception list of the "More" sheet: the tabs that do not fit in the bottom bar. */
class EventsAdapter(
    private val tabs: ArrayList<TabsModel>,
    private val context: Context,
    private val listener: OnTabClickListener,
) : RecyclerView.Adapter<EventsAdapter.TabHolder>() {

    class TabHolder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.tvTabName)
        val live: TextView = view.findViewById(R.id.tvLive)
    }

    fun setSelectedTab(tabId: Int) {
        tabs.forEach { it.isSelected = it.tabId == tabId }
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        TabHolder(LayoutInflater.from(context).inflate(R.layout.item_reception_tab, parent, false))

    override fun getItemCount() = tabs.size

    override fun onBindViewHolder(holder: TabHolder, position: Int) {
        val tab = tabs[position]
        holder.name.text = tab.tabName
        holder.name.setTextColor(
            if (tab.isSelected) HDSThemeColorHelper.getColor(context, context.getString(R.string.ACCENT_COLOR))
            else HDSThemeColorHelper.getColor(context, context.getString(R.string.PRIMARY_FONT_COLOR))
        )
        holder.itemView.setBackgroundColor(if (tab.isSelected) Color.parseColor("#DCE8F8") else Color.TRANSPARENT)
        holder.live.visibility = if (tab.isLive) View.VISIBLE else View.GONE
        holder.itemView.setOnClickListener { listener.onClick(holder.bindingAdapterPosition, tab) }
    }
}
