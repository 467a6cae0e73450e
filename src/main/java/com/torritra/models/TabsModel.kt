/*
 * Holds one tab: its shown name, the fragment it opens, and further fields a tab may carry.
 */
package com.torritra.models

import androidx.fragment.app.Fragment

class TabsModel(var tabName: String, var tabFragment: Fragment?) {
    var tabId: Int = 0
    var tabOrignalName: String = ""
    var iconSvg: String = ""
    var embedCode: String = ""
    var fileName: String = ""
    var id: String = ""
    var isLive: Boolean = false
    var isSelected: Boolean = false
}
