package app.ui.sessions

import com.torritra.models.lounge.ChannelUsersItem

// The listeners of the lounge channel's user list, its switches and its toggles. Those adapters are not
// part of this app; app.common.ui's NoOp listeners are their defaults.

interface SwitchListener {
    fun onSwitchChanged(position: Int, isSelected: Boolean)
}

interface ToggleListener {
    fun onToggle(position: Int, isBookmarkType: Boolean)
}

interface UserSelectionListener {
    fun onUserSelected(segmentId: String, channelUsersItem: ChannelUsersItem?)
}
