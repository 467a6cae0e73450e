/*
 * Observes meeting-related LiveData, with its behaviour chosen by a mode fixed at construction.
 * Modes 0 and 1 both tear down local room state: they hide the room container and clear the stored
 * joined flag, room id and channel id. They then only log whether a response arrived. Any other
 * mode unwraps a UserMeetingResponse from the CommonResponse success data and hands it to the
 * activity's meetingListener.
 */
package app.ui.callbacks;

import android.content.Context;

import androidx.lifecycle.Observer;

import app.common.ui.PreferenceStore;

import com.torritra.models.common.CommonResponse;
import com.torritra.models.common.Success;
import com.torritra.models.usermeeting.UserMeetingResponse;

import listener.MeetingResponseListener;

public final class MeetingResponseObserver implements Observer {
    public final int mode;
    public final BaseActivity activity;

    public MeetingResponseObserver(BaseActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onChanged(Object obj) {
        int mode = this.mode;
        BaseActivity activity = this.activity;
        // Mode 0 ends a room and mode 1 leaves one; their steps match except for the logged text.
        switch (mode) {
            case 0:
                // The container is hidden and the preferences are cleared before obj is examined,
                // so a null response still resets the local room state.
                activity.getBaseBinding().roomContainer.hide();
                Context applicationContext = activity.getApplicationContext();
                PreferenceStore preferences = PreferenceStore.getInstance(applicationContext);
                preferences.putBoolean("isUserJoinedInRoom", false);
                Context applicationContext2 = activity.getApplicationContext();
                PreferenceStore preferences2 = PreferenceStore.getInstance(applicationContext2);
                // An empty string is what these branches store to mean no current room.
                preferences2.putString("roomId", "");
                Context applicationContext3 = activity.getApplicationContext();
                PreferenceStore preferences3 = PreferenceStore.getInstance(applicationContext3);
                preferences3.putString("roomChannelId", "");
                // A null response is tolerated here and simply skips the log line.
                CommonResponse commonResponse = (CommonResponse) obj;
                if (commonResponse != null) {
                    System.out.println((Object) "endRoomApi hit");
                    return;
                }
                return;
            case 1:
                activity.getBaseBinding().roomContainer.hide();
                Context applicationContext4 = activity.getApplicationContext();
                PreferenceStore preferences4 = PreferenceStore.getInstance(applicationContext4);
                preferences4.putBoolean("isUserJoinedInRoom", false);
                Context applicationContext5 = activity.getApplicationContext();
                PreferenceStore preferences5 = PreferenceStore.getInstance(applicationContext5);
                preferences5.putString("roomId", "");
                Context applicationContext6 = activity.getApplicationContext();
                PreferenceStore preferences6 = PreferenceStore.getInstance(applicationContext6);
                preferences6.putString("roomChannelId", "");
                // As in mode 0, the log runs only when a response object was delivered.
                CommonResponse commonResponse2 = (CommonResponse) obj;
                if (commonResponse2 != null) {
                    System.out.println((Object) "Leave room hit");
                    return;
                }
                return;
            default:
                // Unlike modes 0 and 1, this branch calls getSuccess() directly, so obj must not
                // be null when this mode is used.
                CommonResponse commonResponse3 = (CommonResponse) obj;
                if (commonResponse3.getSuccess() != null) {
                    Success success = commonResponse3.getSuccess();
                    // The listener is called only when both the success object and its data are
                    // present; otherwise the change is ignored.
                    if ((success == null ? null : (UserMeetingResponse) success.getData()) != null) {
                        Success success2 = commonResponse3.getSuccess();
                        UserMeetingResponse meetingResponse = success2 == null ? null : (UserMeetingResponse) success2.getData();
                        System.out.println((Object) ("userMeetingResponse => " + meetingResponse));
                        // meetingListener is read from the activity at delivery time and is not
                        // null-checked, so it must be set before a response arrives in this mode.
                        MeetingResponseListener meetingListener = activity.meetingListener;
                        meetingListener.onMeetingResponse(meetingResponse);
                        return;
                    }
                }
                return;
        }
    }
}
