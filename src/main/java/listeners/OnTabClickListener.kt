/*
 * Callback for a tapped tab, with its position and model.
 */
package listeners

import com.torritra.models.TabsModel

interface OnTabClickListener {
    fun onClick(position: Int, tabModel: TabsModel)
}
