/*
 * Drives the event list screen under Robolectric against the backend served by the
 * AppTestSupport.Backend rule, and checks the ongoing-cards list and the paged all-events list.
 * Before each test, start() builds the activity through its lifecycle and waits for the first page
 * of the all-events list, so every test begins on a loaded screen. The tests then act as a user
 * would: checking a type chip, scrolling to the end, refreshing, pressing back. Because the
 * answers arrive asynchronously, each action is followed by AppTestSupport.waitUntil polling the
 * adapter or view state until it holds.
 */
package com.torritra.ui.activity.event_list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.chip.Chip;
import com.torritra.bdc2023.AppTestSupport;
import com.torritra.bdc2023.R;
import com.torritra.di.Store;
import com.torritra.ui.adapters.event_list.AllEventsAdapter;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class EventListActivityTest {
    @Rule
    public final AppTestSupport.Backend backend = new AppTestSupport.Backend();
    private EventListActivity activity;
    /**
     * The paged list of all events; its adapter is an AllEventsAdapter, which nameAt relies on.
     */
    private RecyclerView all;
    /**
     * The ongoing-events cards, loaded by their own request.
     */
    private RecyclerView ongoing;

    @Before
    public void start() throws Exception {
        activity = Robolectric.buildActivity(EventListActivity.class).setup().get();
        all = activity.findViewById(R.id.allEventsList);
        ongoing = activity.findViewById(R.id.eventsList);
        // The first page loads after setup() returns, so without this wait the counts would still
        // be zero.
        AppTestSupport.waitUntil("first page", () -> all.getAdapter().getItemCount() > 0);
    }

    /**
     * The cast fails if the adapter is not an AllEventsAdapter, and get throws if position is past
     * the loaded items.
     */
    private String nameAt(int position) {
        return ((AllEventsAdapter) all.getAdapter()).getItems().get(position).getName();
    }

    @Test
    public void startShowsOngoingEventsAndTheFirstPageOfAll() {
        assertEquals(3, ongoing.getAdapter().getItemCount());
        assertEquals(10, all.getAdapter().getItemCount());
        // The seed has 14 events and pages hold 10, so 14 = 10 + 4 gives 2 pages.
        assertEquals(2, activity.getPageCount());
        assertEquals(14, activity.getTotalCount());
        assertEquals(View.GONE, activity.findViewById(R.id.eventListProgressBar).getVisibility());
    }

    @Test
    public void chipsFilterByTypeFromPageOne() {
        ((Chip) activity.findViewById(R.id.chipUpcoming)).setChecked(true);
        AppTestSupport.waitUntil("upcoming", () -> all.getAdapter().getItemCount() == 5);
        assertEquals("Mobile Summit", nameAt(0));
        // A chip change restarts paging, so the current page goes back to 1.
        assertEquals(1, activity.getCurrentPage());

        ((Chip) activity.findViewById(R.id.chipPast)).setChecked(true);
        // Only the past filter applies now: the upcoming results are replaced, not added to.
        AppTestSupport.waitUntil("past", () -> all.getAdapter().getItemCount() == 6);
        assertEquals("Security Summit 2017", nameAt(0));
        // ongoing cards are left as they were
        assertEquals(3, ongoing.getAdapter().getItemCount());
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPageOnce() {
        NestedScrollView scrollView = activity.findViewById(R.id.scrollView);
        scrollView.layout(0, 0, 320, 400);
        // Viewport 400 high over content 1000 high: scrolling to 600 puts the bottom edge at 600 +
        // 400 = 1000, the very end.
        scrollView.getChildAt(0).layout(0, 0, 320, 1000);
        scrollView.scrollTo(0, 600);
        // The scroll-changed dispatch is not reachable from the SDK, so reflection fires the tree
        // observer's listeners by hand.
        ReflectionHelpers.callInstanceMethod(scrollView.getViewTreeObserver(), "dispatchOnScrollChanged");
        // Page 2 adds the remaining 4 items: 10 + 4 = 14.
        AppTestSupport.waitUntil("page 2", () -> all.getAdapter().getItemCount() == 14);
        assertEquals(2, activity.getCurrentPage());
        // the last page: no further request
        ReflectionHelpers.callInstanceMethod(scrollView.getViewTreeObserver(), "dispatchOnScrollChanged");
        // With current page 2 equal to the page count 2, another scroll must start no request, so
        // loading stays false.
        assertFalse(activity.isLoading());
        assertEquals(2, activity.getCurrentPage());
    }

    @Test
    public void pullToRefreshReloadsPageOneOfAll() {
        ((Chip) activity.findViewById(R.id.chipPast)).setChecked(true);
        AppTestSupport.waitUntil("past", () -> all.getAdapter().getItemCount() == 6);
        // Calls the swipe-refresh callback directly, as a pull would.
        activity.onRefresh();
        AppTestSupport.waitUntil("all again", () -> all.getAdapter().getItemCount() == 10);
        // Refreshing also resets the chip selection to All.
        assertTrue(((Chip) activity.findViewById(R.id.chipAll)).isChecked());
        assertEquals(1, activity.getCurrentPage());
        // the ongoing events come with their own answer
        AppTestSupport.waitUntil("ongoing again", () -> ongoing.getAdapter().getItemCount() == 3);
    }

    @Test
    public void newerAppVersionIsOffered() {
        AppTestSupport.waitUntil("update dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog's message is the update string formatted with the version the backend
        // advertises.
        assertEquals(activity.getString(R.string.APP_UPDATE_MESSAGE, "1.2.0"), shadowOf(dialog).getMessage().toString());
        assertTrue(shadowOf(dialog).isCancelable());
    }

    @Test
    public void backWithoutLoginLeavesTheApp() {
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void unreachableBackendShowsTheErrorAndStopsLoading() {
        // With the server stopped and the base URL pointed at a local port with no listener, the
        // refresh request fails to connect.
        backend.server().stop();
        Store.baseurl = "http://127.0.0.1:1/";
        activity.onRefresh();
        AppTestSupport.waitUntil("error message", () -> activity.getWindow().getDecorView().findViewById(R.id.tvToastMessage) != null);
        // After the failure both the loading flag and the refresh spinner must be cleared, or a
        // later refresh would be blocked or spin forever.
        assertFalse(activity.isLoading());
        assertFalse(((androidx.swiperefreshlayout.widget.SwipeRefreshLayout) activity.findViewById(R.id.swipeRefresh)).isRefreshing());
    }
}
