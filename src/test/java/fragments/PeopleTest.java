/*
 * Robolectric tests of the People tab: open signs in, waits for five bottom navigation items,
 * selects menu item id 3 and keeps the PeopleFragment. list then checks which child fragment
 * peopleContainer shows, waits for an exact row count and lays out its scroll view, and row reads
 * a bound holder from it. The tests cover the speaker and attendee sub-tabs, paging on scroll and
 * after a failure, bookmarking, the speaker profile with its sessions, and requesting a meeting
 * slot.
 */
package fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import app.attendee.AttendeeListAdapter;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;
import com.torritra.bdc2023.AppTestSupport;
import com.torritra.bdc2023.R;
import com.torritra.ui.activity.main.MainActivity;
import com.torritra.viewmodels.exhibitor.ExhibitorAddBookMarkViewModel;

import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import screens.DelegateListFragment;
import screens.PagedListFragment;
import screens.PagedListScreen;

/** The People tab of a signed-in seeded event: its subsections, paged lists and rows. */
@RunWith(RobolectricTestRunner.class)
public class PeopleTest {
    @Rule
    public final AppTestSupport.Backend backend = new AppTestSupport.Backend();
    /**
     * Set by open; list, row lookups and the tests all read it, so open must run first.
     */
    private PeopleFragment people;

    private void open() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, AppTestSupport.signIn("ada@example.com", "analytical", 101)).setup().get();
        BottomNavigationView nav = main.findViewById(R.id.bottomNav);
        // setSelectedItemId takes a menu item id, not a position; idling a second lets the tab's
        // fragment be placed in layout_inflate.
        AppTestSupport.waitUntil("tabs", () -> nav.getMenu().size() == 5);
        nav.setSelectedItemId(3);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        people = (PeopleFragment) main.getSupportFragmentManager().findFragmentById(R.id.layout_inflate);
    }

    /**
     * Idles, asserts that peopleContainer shows a fragment of type, waits for exactly rows items,
     * then lays the NestedScrollView root out at 800 by 300 so holders can be found, and returns
     * the fragment cast to type.
     */
    private <T extends PagedListScreen> T list(Class<T> type, int rows) {
        ShadowLooper.idleMainLooper();
        Fragment shown = people.getChildFragmentManager().findFragmentById(R.id.peopleContainer);
        assertTrue(type.isInstance(shown));
        RecyclerView list = shown.requireView().findViewById(R.id.list);
        AppTestSupport.waitUntil("rows", () -> list.getAdapter().getItemCount() == rows);
        NestedScrollView scroll = (NestedScrollView) shown.requireView();
        scroll.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        scroll.layout(0, 0, 800, 300);
        return type.cast(shown);
    }

    /**
     * No wait or layout happens here; call list first so the holder is bound.
     */
    private static View row(PagedListScreen screen, int position) {
        return screen.getBinding().list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void subsectionsFromTheStateCallAndSpeakersPagedOnScroll() {
        open();
        TabLayout tabs = people.requireView().findViewById(R.id.peopleTabs);
        assertEquals("Speakers", tabs.getTabAt(0).getText());
        assertEquals("Attendees", tabs.getTabAt(1).getText());
        PagedListFragment speakers = list(PagedListFragment.class, 10);
        assertEquals("Ada Lovelace", ((TextView) row(speakers, 0).findViewById(R.id.rowText)).getText().toString());
        NestedScrollView scroll = (NestedScrollView) speakers.requireView();
        // Scrolling to the bottom shows the loader at once; after 500 ms of looper time the second
        // page brings the list to 12, the last page is flagged and the loader is hidden.
        scroll.scrollTo(0, 100000);
        assertEquals(View.VISIBLE, speakers.getBinding().loaderView.getVisibility());
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        list(PagedListFragment.class, 12);
        assertTrue(speakers.isLastPage);
        assertEquals(View.GONE, speakers.getBinding().loaderView.getVisibility());
    }

    @Test
    public void attendeeRowsShowTheirRoleAndBookmarkOthersButNotTheOwnRow() {
        open();
        ((TabLayout) people.requireView().findViewById(R.id.peopleTabs)).getTabAt(1).select();
        DelegateListFragment attendees = list(DelegateListFragment.class, 10);
        View own = row(attendees, 0);
        assertEquals("Ada Lovelace", ((TextView) own.findViewById(R.id.tvName)).getText().toString());
        assertEquals("Engineer at Analytical Engines", ((TextView) own.findViewById(R.id.tvDesignation)).getText().toString());
        // The signed-in user's own row hides the bookmark button.
        assertEquals(View.GONE, own.findViewById(R.id.btnBookmark).getVisibility());
        assertEquals(View.VISIBLE, row(attendees, 1).findViewById(R.id.btnBookmark).getVisibility());
        // the own row's views, reused for another attendee, show the bookmark again
        attendees.getBinding().list.getAdapter().bindViewHolder(attendees.getBinding().list.findViewHolderForAdapterPosition(0), 1);
        assertEquals(View.VISIBLE, own.findViewById(R.id.btnBookmark).getVisibility());
        attendees.getBinding().list.getAdapter().bindViewHolder(attendees.getBinding().list.findViewHolderForAdapterPosition(0), 0);
        ((NestedScrollView) attendees.requireView()).scrollTo(0, 100000);
        // A scroll to the bottom loads the second page, 12 rows.
        list(DelegateListFragment.class, 12);

        row(attendees, 1).findViewById(R.id.btnBookmark).performClick();
        // ViewModelProvider on the attendees fragment returns the view model stored for it, whose
        // LiveData the wait watches for the bookmark answer.
        ExhibitorAddBookMarkViewModel added = new ViewModelProvider(attendees).get(ExhibitorAddBookMarkViewModel.class);
        AppTestSupport.waitUntil("bookmarked", () -> added.getLiveData().getValue() != null);
        TabLayout tabs = people.requireView().findViewById(R.id.peopleTabs);
        // Switching to speakers and back shows a fresh attendee list from its first page of 10;
        // the bookmark now holds for row 1 and not for row 2.
        tabs.getTabAt(0).select();
        tabs.getTabAt(1).select();
        DelegateListFragment again = list(DelegateListFragment.class, 10);
        AttendeeListAdapter adapter = (AttendeeListAdapter) again.getBinding().list.getAdapter();
        assertTrue(adapter.getAttendees().get(1).isBookmark());
        assertTrue(!adapter.getAttendees().get(2).isBookmark());
    }

    @Test
    public void aPageThatFailsSaysSoAndCanBeAskedForAgain() {
        open();
        ((TabLayout) people.requireView().findViewById(R.id.peopleTabs)).getTabAt(1).select();
        DelegateListFragment attendees = list(DelegateListFragment.class, 10);
        // With the server stopped, the scroll's next-page request fails and the error appears in
        // the tvToastMessage view in the decor view.
        backend.server().stop();
        ((NestedScrollView) attendees.requireView()).scrollTo(0, 100000);
        AppTestSupport.waitUntil("error message", () -> {
            TextView message = people.requireActivity().getWindow().getDecorView().findViewById(R.id.tvToastMessage);
            return message != null && people.getString(R.string.SOMETHING_WENT_WRONG).equals(message.getText().toString());
        });
        // After the failure the loader is hidden, neither flag is set so another scroll asks
        // again, and the first 10 rows stay.
        assertEquals(View.GONE, attendees.getBinding().loaderView.getVisibility());
        assertTrue(!attendees.isLoading && !attendees.isLastPage);
        assertEquals(10, attendees.getBinding().list.getAdapter().getItemCount());
    }

    @Test
    public void aTappedSpeakerRowWaitsUntilItsProfileOpensWithTheirSessions() {
        open();
        PagedListFragment speakers = list(PagedListFragment.class, 10);
        View first = row(speakers, 0);
        first.performClick();
        // The tapped row is disabled at once and is enabled again within 500 ms, by which time the
        // speaker profile sheet has been added.
        assertTrue(!first.isEnabled());
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertTrue(first.isEnabled());
        bottomsheets.SpeakerProfileFragment profile = (bottomsheets.SpeakerProfileFragment) people.getParentFragmentManager().findFragmentByTag(bottomsheets.SpeakerProfileFragment.TAG);
        RecyclerView sessions = profile.requireView().findViewById(R.id.speakerSessions);
        // The profile lists two sessions; tapping the second adds the session detail sheet with
        // that session's title.
        AppTestSupport.waitUntil("the speaker's sessions", () -> sessions.getAdapter().getItemCount() == 2);
        assertEquals("Ada Lovelace", ((TextView) profile.requireView().findViewById(R.id.speakerName)).getText().toString());
        sessions.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        sessions.layout(0, 0, 800, 800);
        sessions.findViewHolderForAdapterPosition(1).itemView.performClick();
        ShadowLooper.idleMainLooper();
        app.ui.sessions.SessionListDetailBottomSheetFragment sheet = (app.ui.sessions.SessionListDetailBottomSheetFragment)
                people.getParentFragmentManager().findFragmentByTag(app.ui.sessions.SessionListDetailBottomSheetFragment.TAG);
        assertEquals("Closing panel", ((TextView) sheet.requireView().findViewById(R.id.sessionTitle)).getText().toString());
    }

    @Test
    public void anAttendeeIsAskedForAMeetingAtAnOpenSlot() {
        open();
        ((TabLayout) people.requireView().findViewById(R.id.peopleTabs)).getTabAt(1).select();
        DelegateListFragment attendees = list(DelegateListFragment.class, 10);
        row(attendees, 0).performClick();
        ShadowLooper.idleMainLooper();
        bottomsheets.AttendeeProfileBottomSheet own = (bottomsheets.AttendeeProfileBottomSheet) people.getParentFragmentManager().findFragmentByTag(bottomsheets.AttendeeProfileBottomSheet.TAG);
        // The own profile hides the request meeting button.
        assertEquals(View.GONE, own.requireView().findViewById(R.id.requestMeetingButton).getVisibility());
        // dismissNow removes the sheet synchronously, so the next tag lookup finds the new sheet
        // rather than this one.
        own.dismissNow();

        row(attendees, 1).performClick();
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        bottomsheets.AttendeeProfileBottomSheet alice = (bottomsheets.AttendeeProfileBottomSheet) people.getParentFragmentManager().findFragmentByTag(bottomsheets.AttendeeProfileBottomSheet.TAG);
        // Requesting a meeting loads the open dates; the first of the two is picked, which fills
        // slotTimes for that day.
        alice.requireView().findViewById(R.id.requestMeetingButton).performClick();
        RecyclerView dates = alice.requireView().findViewById(R.id.slotDates);
        AppTestSupport.waitUntil("open dates", () -> dates.getAdapter() != null && dates.getAdapter().getItemCount() == 2);
        dates.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        dates.layout(0, 0, 800, 800);
        dates.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Ada meets Alice at 14:30 and Bob at 16:00 that day, so only 09:00 is open
        RecyclerView times = alice.requireView().findViewById(R.id.slotTimes);
        assertEquals(1, times.getAdapter().getItemCount());
        times.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        times.layout(0, 0, 800, 800);
        assertEquals("09:00", ((TextView) times.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rowText)).getText().toString());
        times.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Choosing the time sends the request; the wait ends when the sheet is being removed or
        // detached, and the confirmation is a toast.
        AppTestSupport.waitUntil("requested", () -> alice.isRemoving() || !alice.isAdded());
        assertEquals("Meeting requested with Alice Adams", AppTestSupport.takeToast(people.requireActivity()));
    }
}
