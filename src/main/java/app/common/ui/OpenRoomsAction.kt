/*
 * A zero-argument action that opens the rooms tab, carrying the tagged entity response and its
 * source tag. From MainActivity it switches tabs in place with a Bundle; from any other activity
 * it starts MainActivity with the same keys as extras.
 */
package app.common.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.torritra.models.tagging.EntityHoverRoomResponse
import com.torritra.ui.activity.main.MainActivity

// Opens the rooms, in place when already on MainActivity, otherwise by starting MainActivity.
internal class OpenRoomsAction(
    private val activity: Activity,
    private val responseData: EntityHoverRoomResponse,
    private val tag: String
) : Function0<Unit> {
    override fun invoke() {
        if (activity is MainActivity) {
            activity.navigateToTab("ROOMS", Bundle().apply {
                putString("NavigateTo", "ROOMS")
                // putParcelable and putExtra here require EntityHoverRoomResponse to be
                // Parcelable.
                putParcelable("TAG_ENTITY_RESPONSE_DATA", responseData)
                putString("TAG_ENTITY_SOURCE", tag)
            })
        } else {
            activity.startActivity(Intent(activity, MainActivity::class.java).apply {
                putExtra("NavigateTo", "ROOMS")
                putExtra("TAG_ENTITY_RESPONSE_DATA", responseData)
                putExtra("TAG_ENTITY_SOURCE", tag)
            })
            // Finishing removes the calling activity, so pressing back from the rooms tab does not
            // return to it.
            activity.finish()
        }
    }
}
