/*
 * Signs in, opens either the Rooms tab or a Lounge reached through the reception tab list, and
 * joins rooms through RoomDialogFragment. Checks cover the joined-room container, the End button
 * shown only to the host, and the join state kept in PreferenceStore. They also cover a full
 * room's toast and links that open a room or lounge dialog through OpenRoomsAction and
 * OpenLoungeAction. The helpers share the main field, which open and the link test reassign, so
 * helpers always act on the latest activity.
 */
package fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.common.ui.PreferenceStore;
import bottomsheets.RoomDialogFragment;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.torritra.bdc2023.AppTestSupport;
import com.torritra.bdc2023.R;
import com.torritra.ui.activity.main.MainActivity;

import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The Rooms and Lounge tabs of a signed-in seeded event: joining and leaving a room. */
@RunWith(RobolectricTestRunner.class)
public class RoomsTest {
    @Rule
    public final AppTestSupport.Backend backend = new AppTestSupport.Backend();
    /**
     * Replaced by each call to open; in aFullRoomSaysSo the second open makes container() and
     * message() read the second user's screen.
     */
    private MainActivity main;

    /**
     * Returns the laid-out room list; lounge picks both the navigation path and the expected row
     * count, 1 table versus 2 rooms.
     */
    private RecyclerView open(String email, String password, boolean lounge) {
        main = Robolectric.buildActivity(MainActivity.class, AppTestSupport.signIn(email, password, 101)).setup().get();
        BottomNavigationView nav = main.findViewById(R.id.bottomNav);
        // Items are selected by id below, so this waits until the bottom navigation has all 5
        // items.
        AppTestSupport.waitUntil("tabs", () -> nav.getMenu().size() == 5);
        if (lounge) {
            // Item 4 shows a list whose first row leads to the lounge, so that list is laid out
            // and its row 0 tapped.
            nav.setSelectedItemId(4);
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            RecyclerView rows = main.findViewById(R.id.rvReceptionTabs);
            // measure(0, 0) passes UNSPECIFIED specs; the explicit 800x2000 layout is what creates
            // the row holders.
            rows.measure(0, 0);
            rows.layout(0, 0, 800, 2000);
            rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        } else {
            nav.setSelectedItemId(2);
        }
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.layout_inflate);
        // Fails fast with a class mismatch if navigation landed on the wrong fragment.
        assertEquals(lounge ? LoungeFragment.class : RoomsFragment.class, shown.getClass());
        RecyclerView rooms = shown.requireView().findViewById(R.id.rvRooms);
        AppTestSupport.waitUntil("rooms", () -> rooms.getAdapter().getItemCount() == (lounge ? 1 : 2));
        rooms.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rooms.layout(0, 0, 800, 2000);
        return rooms;
    }

    /**
     * Valid only after the list has been laid out by open, since otherwise the holder lookup is
     * null.
     */
    private static TextView text(RecyclerView rooms, int position, int id) {
        return rooms.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    /** Taps a room row and Join in the dialog that opens. */
    private void join(RecyclerView rooms, int position) {
        rooms.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.actionView).performClick();
        // The tap opens the dialog through a fragment transaction, which commits only when the
        // main looper runs, so the tag lookup must come after this idle.
        ShadowLooper.idleMainLooper();
        RoomDialogFragment dialog = (RoomDialogFragment) main.getSupportFragmentManager().findFragmentByTag(RoomDialogFragment.TAG);
        dialog.requireView().findViewById(R.id.btnJoinRoom).performClick();
    }

    private View container() {
        return main.findViewById(R.id.roomContainer);
    }

    /**
     * Returns null while no view with tvToastMessage is attached to the window, so waits can poll
     * it before any message appears.
     */
    private String message() {
        TextView toast = main.getWindow().getDecorView().findViewById(R.id.tvToastMessage);
        return toast == null ? null : toast.getText().toString();
    }

    @Test
    public void roomsTabListsTheRoomsWithALiveMark() {
        RecyclerView rooms = open("ada@example.com", "analytical", false);
        assertEquals("Demo Room", text(rooms, 0, R.id.roomName).getText().toString());
        // The capacity line is the app's ROOM_CAPACITY format string filled with 3, compared as
        // formatted text.
        assertEquals(main.getString(R.string.ROOM_CAPACITY, 3), text(rooms, 0, R.id.roomCapacity).getText().toString());
        assertEquals(View.VISIBLE, text(rooms, 0, R.id.roomLive).getVisibility());
        assertEquals("Quiet Room", text(rooms, 1, R.id.roomName).getText().toString());
        assertEquals(View.GONE, text(rooms, 1, R.id.roomLive).getVisibility());
    }

    /**
     * Row 0 is joined here; the joined state must be visible on screen and kept in three
     * PreferenceStore keys.
     */
    @Test
    public void joiningShowsAndStoresTheRoomAndLeavingClearsIt() {
        RecyclerView rooms = open("ada@example.com", "analytical", false);
        join(rooms, 0);
        AppTestSupport.waitUntil("joined", () -> container().getVisibility() == View.VISIBLE);
        assertEquals("Demo Room", ((TextView) main.findViewById(R.id.tvJoinedRoom)).getText().toString());
        // This user does not host the room, so the End button stays hidden; theHostEndsTheRoom
        // checks the opposite case.
        assertEquals(View.GONE, main.findViewById(R.id.btnEndRoom).getVisibility());
        PreferenceStore prefs = PreferenceStore.getInstance(main);
        assertTrue(prefs.getBoolean("isUserJoinedInRoom", false));
        assertEquals("r1", prefs.getString("roomId", ""));
        // The expected channel id contains both the 101 passed to signIn and the room id r1.
        assertEquals("room_101_r1", prefs.getString("roomChannelId", ""));

        main.findViewById(R.id.btnLeaveRoom).performClick();
        AppTestSupport.waitUntil("left", () -> container().getVisibility() == View.GONE);
        // The defaults are the opposite values (true and "x"), so these asserts pass only if
        // leaving wrote false and "" rather than leaving the keys unset.
        assertFalse(prefs.getBoolean("isUserJoinedInRoom", true));
        assertEquals("", prefs.getString("roomId", "x"));
    }

    @Test
    public void aFullRoomSaysSo() {
        RecyclerView rooms = open("ada@example.com", "analytical", false);
        join(rooms, 1);
        AppTestSupport.waitUntil("joined", () -> container().getVisibility() == View.VISIBLE);
        // a second sign-in of the same event takes the quiet room's only seat from another user
        RecyclerView again = open("grace@example.com", "cobol", false);
        join(again, 1);
        // The full-room case shows only this toast text and never shows the joined-room container.
        AppTestSupport.waitUntil("full message", () -> "This room is full.".equals(message()));
        assertEquals(View.GONE, container().getVisibility());
    }

    @Test
    public void theHostEndsTheRoom() {
        RecyclerView rooms = open("grace@example.com", "cobol", false);
        join(rooms, 0);
        AppTestSupport.waitUntil("joined", () -> container().getVisibility() == View.VISIBLE);
        // The second user hosts the Demo Room, so the End button shows for them.
        assertEquals(View.VISIBLE, main.findViewById(R.id.btnEndRoom).getVisibility());
        main.findViewById(R.id.btnEndRoom).performClick();
        AppTestSupport.waitUntil("ended", () -> container().getVisibility() == View.GONE);
        // The "x" default proves ending the room wrote an empty channel id.
        assertEquals("", PreferenceStore.getInstance(main).getString("roomChannelId", "x"));
    }

    @Test
    public void loungeTabListsItsTablesAndJoinsTheSameWay() {
        RecyclerView tables = open("ada@example.com", "analytical", true);
        assertEquals("Lounge table 1", text(tables, 0, R.id.roomName).getText().toString());
        join(tables, 0);
        AppTestSupport.waitUntil("joined", () -> container().getVisibility() == View.VISIBLE);
        // A lounge table is stored under the same roomId key as a room, here "l1".
        assertEquals("l1", PreferenceStore.getInstance(main).getString("roomId", ""));
    }

    /**
     * Waits until the dialog is attached before returning it, since the link path shows it only
     * after the activity processes the intent.
     */
    private RoomDialogFragment roomDialog() {
        AppTestSupport.waitUntil("room dialog", () -> main.getSupportFragmentManager().findFragmentByTag(RoomDialogFragment.TAG) != null);
        return (RoomDialogFragment) main.getSupportFragmentManager().findFragmentByTag(RoomDialogFragment.TAG);
    }

    @Test
    public void aLinkToARoomOrLoungeTableOpensItsTabAndDialog() {
        // Kept as a separate intent so its sign-in extras can be merged into the link intent
        // below.
        android.content.Intent signedIn = AppTestSupport.signIn("ada@example.com", "analytical", 101);
        // from another screen: the main screen starts with the link
        androidx.fragment.app.FragmentActivity other = Robolectric.buildActivity(androidx.fragment.app.FragmentActivity.class).setup().get();
        // Invoked from an activity other than MainActivity, the action starts a new activity and
        // finishes the caller, as the next two lines assert.
        new app.common.ui.OpenRoomsAction(other, new com.torritra.models.tagging.EntityHoverRoomResponse("r2", "Quiet Room"), "session").invoke();
        android.content.Intent link = org.robolectric.Shadows.shadowOf(other).getNextStartedActivity();
        assertTrue(other.isFinishing());
        // The link intent plus the sign-in extras builds MainActivity, which must open the dialog
        // for room r2 on its own.
        main = Robolectric.buildActivity(MainActivity.class, link.putExtras(signedIn)).setup().get();
        assertEquals("r2", roomDialog().requireArguments().getString("roomId"));
        // Dismissing and idling removes the r2 dialog; otherwise the next roomDialog() lookup
        // would find it and read the wrong roomId.
        roomDialog().dismiss();
        ShadowLooper.idleMainLooper();

        // on the main screen: the lounge tab opens in place
        new app.common.ui.OpenLoungeAction(main, new com.torritra.models.tagging.EntityHoverLoungeResponse("l1", "Lounge table 1"), "session").invoke();
        // Invoked on MainActivity itself, the lounge tab opens in place; one second of idling lets
        // the tab switch and dialog commit.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("l1", roomDialog().requireArguments().getString("roomId"));
    }
}
