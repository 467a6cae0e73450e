/*
 * Checks how the main screen turns globalConfig socket messages into LIVE markers on its bottom
 * tabs and reception-sheet rows, and how that state is kept in preferences. Before each test,
 * start() opens MainActivity signed in to event 101 and waits for its five bottom tabs. One test
 * goes through the real socket and the backend's /event/live endpoint. The others post SocketEvent
 * messages straight onto the default EventBus and idle the main looper so the screen's subscriber
 * runs. liveBadge reads the badge view inside a bottom-tab item; its absence means the tab is not
 * marked.
 */
package com.torritra.ui.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.common.ui.PreferenceStore;
import com.google.android.material.bottomnavigation.BottomNavigationMenuView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.torritra.bdc2023.AppTestSupport;
import com.torritra.bdc2023.R;
import com.torritra.models.event_list.EventListItem;
import com.torritra.ui.activity.login.LoginActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import socket.SocketEvent;

/** The main screen marks tabs LIVE from the socket's globalConfig messages. */
@RunWith(RobolectricTestRunner.class)
public class LiveUpdatesTest {
    @Rule
    public final AppTestSupport.Backend backend = new AppTestSupport.Backend();
    private MainActivity main;
    private BottomNavigationView nav;

    @Before
    public void start() throws Exception {
        // AppTestSupport.signIn yields the intent for a signed-in user of event 101.
        main = Robolectric.buildActivity(MainActivity.class, AppTestSupport.signIn("ada@example.com", "analytical", 101)).setup().get();
        nav = main.findViewById(R.id.bottomNav);
        // The tabs are built from an asynchronous answer, so the test waits for all five before
        // looking at badges.
        AppTestSupport.waitUntil("tabs", () -> nav.getMenu().size() == 5);
    }

    @After
    public void stop() {
        // Finishes whichever main screen the test left open, including the replacement created in
        // aLiveRoomStaysMarkedWhenTheTabsAreBuiltAgain.
        main.finish();
    }

    /** The LIVE label of bottom tab position, or null. */
    private TextView liveBadge(int position) {
        // The navigation view's first child is the menu view, with one item view per tab; with the
        // tabs Reception, Agenda, Rooms, People, More, position 1 is Agenda and 2 is Rooms.
        ViewGroup item = (ViewGroup) ((BottomNavigationMenuView) nav.getChildAt(0)).getChildAt(position);
        return item.findViewById(R.id.notifications_badge);
    }

    @Test
    public void aSessionGoingLiveInTheStandInMarksTheAgendaTab() throws Exception {
        // entering the event connected the socket and subscribed it to globalConfig: the stand-in's
        // handshake answers the subscription
        AppTestSupport.waitUntil("handshake", () ->
                !PreferenceStore.getInstance(main).getString("SocketSessionId", "").isEmpty());
        assertNull(liveBadge(1));
        // Asks the backend to announce a live session for event 101 over the socket.
        AppTestSupport.post(backend.server(), "/event/live", "{\"eventId\":101,\"type\":\"session\",\"isLive\":true}");
        AppTestSupport.waitUntil("LIVE badge", () -> liveBadge(1) != null);
        assertEquals(main.getString(R.string.LIVE), liveBadge(1).getText().toString());
        assertTrue(PreferenceStore.getInstance(main).getBoolean("AGENDA_IS_LIVE", false));
        // A session going live marks only the Agenda tab, not Rooms.
        assertNull(liveBadge(2));
    }

    @Test
    public void aMessageForAnotherEventChangesNothing() {
        // The channel ends in 102 while the open event is 101, so the message must be ignored
        // entirely.
        EventBus.getDefault().post(new SocketEvent(
                "{\"channel\":\"globalConfig_102\",\"data\":{\"type\":\"session\",\"payload\":{\"data\":{\"isLive\":true}}}}"));
        ShadowLooper.idleMainLooper();
        assertNull(liveBadge(1));
        assertFalse(PreferenceStore.getInstance(main).getBoolean("AGENDA_IS_LIVE", false));
    }

    @Test
    public void aLiveLoungeIsMarkedOnItsRowOfTheSheet() {
        // A lounge is not a bottom tab here, so its marker goes on its row in the reception sheet.
        EventBus.getDefault().post(new SocketEvent(
                "{\"channel\":\"globalConfig_101\",\"data\":{\"type\":\"lounge\",\"payload\":{\"data\":{\"isLive\":true}}}}"));
        ShadowLooper.idleMainLooper();
        androidx.recyclerview.widget.RecyclerView rows = main.findViewById(R.id.rvReceptionTabs);
        rows.measure(0, 0);
        // Laying out the list creates the view holders that the lookup below needs.
        rows.layout(0, 0, 800, 2000);
        View loungeRow = rows.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Lounge", ((TextView) loungeRow.findViewById(R.id.tabTitle)).getText().toString());
        assertEquals(View.VISIBLE, loungeRow.findViewById(R.id.tvLive).getVisibility());
        assertTrue(PreferenceStore.getInstance(main).getBoolean("LOUNGE_IS_LIVE", false));
    }

    @Test
    public void aLiveRoomStaysMarkedWhenTheTabsAreBuiltAgain() {
        EventBus.getDefault().post(new SocketEvent(
                "{\"channel\":\"globalConfig_101\",\"data\":{\"type\":\"room\",\"payload\":{\"data\":{\"isLive\":true}}}}"));
        ShadowLooper.idleMainLooper();
        // A live room marks the Rooms tab at position 2.
        assertEquals(View.VISIBLE, liveBadge(2).getVisibility());
        main.finish();
        // a new main screen replays the stored state when it builds its tabs
        main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        nav = main.findViewById(R.id.bottomNav);
        AppTestSupport.waitUntil("tabs", () -> nav.getMenu().size() == 5);
        assertEquals(main.getString(R.string.LIVE), liveBadge(2).getText().toString());
    }

    @Test
    public void theAgendaTabHasOneLiveBadgeWhileASessionIsLiveAndNoneOnceItEnds() {
        // A globalConfig session message for event 101, with isLive filled in by String.format.
        String live = "{\"channel\":\"globalConfig_101\",\"data\":{\"type\":\"session\",\"payload\":{\"data\":{\"isLive\":%s}}}}";
        ViewGroup item = (ViewGroup) ((BottomNavigationMenuView) nav.getChildAt(0)).getChildAt(1);
        // A repeated true must not add a second badge, and the false that follows must remove the
        // one there.
        for (String isLive : new String[] {"true", "true", "false"}) {
            EventBus.getDefault().post(new SocketEvent(String.format(live, isLive)));
            ShadowLooper.idleMainLooper();
            int badges = 0;
            // Counts badge views across the tab item's children, so a duplicate badge would give
            // 2.
            for (int i = 0; i < item.getChildCount(); i++) if (item.getChildAt(i).findViewById(R.id.notifications_badge) != null) badges++;
            assertEquals(isLive.equals("true") ? 1 : 0, badges);
        }
    }
}
