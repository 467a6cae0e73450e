/*
 * Shows option names as rows, tinting each by its own isSelected flag with the theme's accent or
 * primary font color, and hands each row's tap to ClickDispatcher with this adapter and the
 * holder. isMultiSelect, the callbacks and the notify flags are only stored as properties; binding
 * reads none of them.
 */
package adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.dispatch.ClickDispatcher
import com.torritra.bdc2023.R
import com.torritra.hdscomponents.util.HDSThemeColorHelper
import com.torritra.models.survey.OptionItem

/**
 * Options of a choice (a survey question's options, the profile's gender): several with
 * isMultiSelect, else one. With notifyCallback a single choice goes to selectionCallback.
 */
class GenderAdapter(
    val genders: ArrayList<OptionItem>,
    val context: Context,
    val isMultiSelect: Boolean,
    val onSelectedCountChanged: (Int) -> Unit = {},
    val onGenderSelected: (String?) -> Unit = {},
    val notifyCallback: Boolean = false,
    val selectionCallback: Any? = null
) : RecyclerView.Adapter<GenderAdapter.GenderHolder>() {
    // Counted once at construction, for example 2 when two of five options arrive selected.
    // Nothing in this class recomputes it after a flag changes.
    var selectedCount = genders.count { it.isSelected }

    class GenderHolder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.rowText)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        GenderHolder(LayoutInflater.from(context).inflate(R.layout.item_list_row, parent, false))

    override fun getItemCount() = genders.size

    override fun onBindViewHolder(holder: GenderHolder, position: Int) {
        val item = genders[position]
        holder.name.text = item.name
        // Colors are looked up by theme color names kept in string resources. A row shows a
        // changed flag only after that row is bound again.
        holder.name.setTextColor(
            HDSThemeColorHelper.getColor(context, context.getString(if (item.isSelected) R.string.ACCENT_COLOR else R.string.PRIMARY_FONT_COLOR))
        )
        holder.itemView.setOnClickListener(ClickDispatcher(this, holder))
    }
}
