/*
 * Inflates view_room_container into itself. show fills in the room name, shows the end button only
 * to a host and makes the view visible, and hide collapses it. Leave and end both send the room id
 * stored under "roomId" in PreferenceStore to the activity's RoomViewModel, which is looked up
 * again on every tap.
 */
package app.common.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import app.ui.callbacks.BaseActivity
import app.ui.callbacks.MeetingResponseObserver
import com.torritra.bdc2023.R
import com.torritra.models.joinroom.JoinRoomResponse
import com.torritra.viewmodels.room.RoomViewModel

/**
 * The room the user is in, over the screen's content: its name, leave, and end for its host. The
 * answers go to MeetingResponseObserver (mode 1 leave, mode 0 end).
 */
class RoomContainerView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    private val roomName: TextView
    private val endRoom: View
    /**
     * Keeps viewModel from attaching the response observers more than once for this view.
     */
    private var observing = false

    init {
        LayoutInflater.from(context).inflate(R.layout.view_room_container, this, true)
        roomName = findViewById(R.id.tvJoinedRoom)
        endRoom = findViewById(R.id.btnEndRoom)
        // The id is read at tap time, so an empty string is sent when no room id is stored.
        findViewById<View>(R.id.btnLeaveRoom).setOnClickListener { viewModel().leaveRoom(joinedRoomId()) }
        endRoom.setOnClickListener { viewModel().endRoom(joinedRoomId()) }
    }

    fun show(room: JoinRoomResponse) {
        roomName.text = room.name
        endRoom.visibility = if (room.isHost) View.VISIBLE else View.GONE
        visibility = View.VISIBLE
    }

    fun hide() {
        visibility = View.GONE
    }

    private fun joinedRoomId() = PreferenceStore.getInstance(context).getString("roomId", "")

    private fun viewModel(): RoomViewModel {
        // Throws ClassCastException when the view sits in a context that is not a
        // FragmentActivity.
        val activity = context as FragmentActivity
        // Scoped to the activity, so this view shares its RoomViewModel with the activity and that
        // activity's fragments.
        val viewModel = ViewModelProvider(activity)[RoomViewModel::class.java]
        // Observers attach only on the first tap and only when the host is a BaseActivity. Other
        // hosts still send the requests, but nothing here observes the answers.
        if (!observing && activity is BaseActivity<*>) {
            observing = true
            viewModel.leaveRoomResponse.observe(activity, MeetingResponseObserver(activity, 1))
            viewModel.endRoomResponse.observe(activity, MeetingResponseObserver(activity, 0))
        }
        return viewModel
    }
}
