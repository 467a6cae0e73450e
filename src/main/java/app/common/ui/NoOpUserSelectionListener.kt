/*
 * A UserSelectionListener that ignores every selection, for callers that need a listener but no
 * reaction.
 */
package app.common.ui

import app.ui.sessions.UserSelectionListener
import com.torritra.models.lounge.ChannelUsersItem

/** User selection listener that does nothing. */
internal class NoOpUserSelectionListener : UserSelectionListener {
    override fun onUserSelected(segmentId: String, channelUsersItem: ChannelUsersItem?) {
    }
}
