/*
 * Robolectric tests that sign in to a seeded event served by the backend rule, open a
 * bottom-navigation tab and drive the agenda: paging on scroll, search and day filters, the
 * session sheet's countdown, the session screen's attendees and chat, CEP credits, empty and live
 * lists, and a failing backend. Each test calls open, then page to select a pager tab and wait for
 * its rows, then row or title to reach a laid-out row.
 */
package app.ui.sessions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;
import com.torritra.bdc2023.AppTestSupport;
import com.torritra.bdc2023.R;
import com.torritra.ui.activity.main.MainActivity;
import com.torritra.ui.activity.session.SessionDetailActivity;

import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/** The Agenda tab of a signed-in seeded event: its tabs, paged sessions, filters and the session sheet. */
@RunWith(RobolectricTestRunner.class)
public class AgendaTest {
    /**
     * The rule's server answers the app's requests; open can stop it to make the backend
     * unreachable.
     */
    @Rule
    public final AppTestSupport.Backend backend = new AppTestSupport.Backend();
    private MainActivity main;
    /**
     * The fragment in the layout_inflate container once the tab is chosen; for item 2 of event 102
     * it is a HappeningNowFragment.
     */
    private SessionsFragment agenda;

    /**
     * eventId picks the seeded event, and item goes to setSelectedItemId as it is. With
     * backendDown the server stops only after the tabs have arrived, so sign-in succeeds and only
     * the chosen tab's requests fail.
     */
    private void open(int eventId, int item, boolean backendDown) {
        main = Robolectric.buildActivity(MainActivity.class, AppTestSupport.signIn("ada@example.com", "analytical", eventId)).setup().get();
        BottomNavigationView nav = main.findViewById(R.id.bottomNav);
        AppTestSupport.waitUntil("tabs", () -> nav.getMenu().size() > 2);
        if (backendDown) backend.server().stop();
        nav.setSelectedItemId(item);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        agenda = (SessionsFragment) main.getSupportFragmentManager().findFragmentById(R.id.layout_inflate);
    }

    /**
     * Selects pager tab number tab and waits until its page is attached, holds exactly rows
     * sessions and is not loading. It then gives the page's scroll view a fixed 800 by 300 size.
     */
    private SessionFilterFragment page(int tab, int rows) {
        AppTestSupport.waitUntil("tabs", () -> agenda.getPagerAdapter() != null);
        ((TabLayout) agenda.requireView().findViewById(R.id.sessionTabs)).getTabAt(tab).select();
        ShadowLooper.idleMainLooper();
        SessionFilterFragment page = (SessionFilterFragment) agenda.getPagerAdapter().getFragments().get(tab).getFragment();
        // Waiting for an exact count also waits out a page that is still being appended: after a
        // scroll to the end, page(0, 10) waits for the second page of five.
        AppTestSupport.waitUntil("rows", () -> page.isAdded() && page.getSessionAdapter().getItemCount() == rows && !page.isLoading);
        NestedScrollView scroll = (NestedScrollView) page.requireView();
        scroll.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        scroll.layout(0, 0, 800, 300);
        return page;
    }

    private static View row(SessionFilterFragment page, int position) {
        // findViewHolderForAdapterPosition returns null for a position with no laid-out holder, so
        // only rows inside the viewport can be reached.
        return ((RecyclerView) page.requireView().findViewById(R.id.sessionList)).findViewHolderForAdapterPosition(position).itemView;
    }

    private static String title(SessionFilterFragment page, int position) {
        return ((TextView) row(page, position).findViewById(R.id.rowText)).getText().toString();
    }

    private static void pickDay(SessionFilterFragment page, int position) {
        ((TabLayout) page.requireView().findViewById(R.id.dayTabs)).getTabAt(position).select();
    }

    /**
     * There are four category tabs, with All first and Engineering fourth. The All list pages five
     * sessions at a time, growing from 5 to 10 to 12, and the short third page of two ends paging.
     */
    @Test
    public void theAgendaTabsAndItsSessionsPagedOnScroll() {
        open(101, 1, false);
        SessionFilterFragment all = page(0, 5);
        TabLayout tabs = agenda.requireView().findViewById(R.id.sessionTabs);
        assertEquals(4, tabs.getTabCount());
        assertEquals("All", tabs.getTabAt(0).getText());
        assertEquals("Engineering", tabs.getTabAt(3).getText());
        assertEquals("Opening keynote", title(all, 0));
        ((NestedScrollView) all.requireView()).scrollTo(0, 100000);
        assertEquals(View.VISIBLE, all.getBinding().loadMoreProgress.getVisibility());
        // Half a second of looper time lets the queued next-page load run.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        page(0, 10);
        ((NestedScrollView) all.requireView()).scrollTo(0, 100000);
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        page(0, 12);
        // The two new rows are fewer than a page of five, so the list is marked as the last page
        // and the progress row hides.
        assertTrue(all.isLastPage);
        assertEquals(View.GONE, all.getBinding().loadMoreProgress.getVisibility());
    }

    /**
     * Search filters the All tab's loaded rows: KEYNOTE in upper case still matches one title, and
     * clearing the search restores all five.
     */
    @Test
    public void theFirstTabsFilterTheirRowsAndATrackAsksTheBackendForTheDay() {
        open(101, 1, false);
        SessionFilterFragment all = page(0, 5);
        ((EditText) all.requireView().findViewById(R.id.sessionSearch)).setText("KEYNOTE");
        page(0, 1);
        assertEquals("Opening keynote", title(all, 0));
        ((EditText) all.requireView().findViewById(R.id.sessionSearch)).setText("");
        page(0, 5);
        TabLayout days = all.requireView().findViewById(R.id.dayTabs);
        assertEquals("All", days.getTabAt(0).getText());
        // The agenda's highest filter position is the index of the last day tab, with All counted
        // as 0.
        assertEquals(days.getTabCount() - 1, agenda.getMaxFilterPosition());
        // Picking the last day on the All tab leaves no rows and no category selected.
        pickDay(all, days.getTabCount() - 1);
        page(0, 0);
        assertEquals("", agenda.getSelectedCategoryId());

        // On the Engineering tab, the day tab whose tag equals the first row's day is found by
        // scanning from index 1, past All.
        SessionFilterFragment engineering = page(3, 5);
        String day = engineering.getSessionAdapter().getAgendaItems().get(0).getDay();
        TabLayout engineeringDays = engineering.requireView().findViewById(R.id.dayTabs);
        int dayTab = 1;
        while (!day.equals(engineeringDays.getTabAt(dayTab).getTag())) dayTab++;
        // On this tab a day goes to the backend with category c-eng; every row returned has that
        // day, and the answer fits in one page.
        pickDay(engineering, dayTab);
        AppTestSupport.waitUntil("the day's sessions", () -> engineering.getSessionAdapter().getItemCount() > 0 && !engineering.isLoading);
        assertEquals("c-eng", agenda.getSelectedCategoryId());
        for (int i = 0; i < engineering.getSessionAdapter().getItemCount(); i++) {
            assertEquals(day, engineering.getSessionAdapter().getAgendaItems().get(i).getDay());
        }
        assertTrue(engineering.isLastPage);
    }

    /**
     * A filter position one past the last day changes nothing, so Engineering keeps its five rows.
     * With both first tabs disabled, even the All tab sends a day to the backend, whose answer for
     * 2000-01-01 is empty and final.
     */
    @Test
    public void filterPositionsAboveTheLastDayAreIgnoredAndWithoutFirstTabsEveryTabAsksTheBackend() {
        open(101, 1, false);
        SessionFilterFragment engineering = page(3, 5);
        new SessionFilterCallback(agenda).onFilterSelected(agenda.getMaxFilterPosition() + 1, "2000-01-01");
        ShadowLooper.idleMainLooper();
        assertEquals(5, engineering.getSessionAdapter().getItemCount());

        agenda.setFirstTabEnabled(false);
        agenda.setSecondTabEnabled(false);
        SessionFilterFragment all = page(0, 5);
        new SessionFilterCallback(agenda).onFilterSelected(1, "2000-01-01");
        AppTestSupport.waitUntil("the day asked for", () -> all.isLastPage && all.getSessionAdapter().getItemCount() == 0);
    }

    /**
     * The second row's session starts less than two minutes ahead: the sheet counts down with its
     * action disabled. After three minutes of looper time it shows the started state, enables the
     * action and opens the session with id 2.
     */
    @Test
    public void aSessionSheetCountsDownToItsStartThenOpensTheSession() {
        open(101, 1, false);
        SessionFilterFragment all = page(0, 5);
        row(all, 1).performClick();
        ShadowLooper.idleMainLooper();
        SessionListDetailBottomSheetFragment sheet = (SessionListDetailBottomSheetFragment) main.getSupportFragmentManager().findFragmentByTag(SessionListDetailBottomSheetFragment.TAG);
        View content = sheet.requireView();
        assertEquals("Designing for hybrid audiences", ((TextView) content.findViewById(R.id.sessionTitle)).getText().toString());
        assertEquals(main.getString(R.string.STARTS_IN), ((TextView) content.findViewById(R.id.sessionStatus)).getText().toString());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        TextView timer = content.findViewById(R.id.sessionTimer);
        // The minutes read 0m or 1m because the seeded start lies less than two minutes ahead; the
        // timer text doubles as the failure message.
        assertTrue(timer.getText().toString(), timer.getText().toString().matches("0d 0h [01]m \\d+s"));
        View button = content.findViewById(R.id.sessionAction);
        assertFalse(button.isEnabled());

        // Three minutes is past the start, so the countdown has ended.
        ShadowLooper.idleMainLooper(3, TimeUnit.MINUTES);
        assertEquals(main.getString(R.string.SESSION_STARTED), ((TextView) content.findViewById(R.id.sessionStatus)).getText().toString());
        assertEquals(View.GONE, timer.getVisibility());
        assertEquals(View.VISIBLE, content.findViewById(R.id.sessionStartedView).getVisibility());
        assertTrue(button.isEnabled());
        button.performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(SessionDetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("2", started.getStringExtra("sessionId"));
    }

    /**
     * The first row's session has already started, so its sheet's action opens the session screen.
     * Its three attendees are listed, and rebinding one row leaves the other rows alone. The first
     * row hides its chat button and the second shows it; that button opens a new chat where one
     * sent message appears.
     */
    @Test
    public void aStartedSessionOpensItsScreenWithItsAttendeesAndANewChatWithOne() {
        open(101, 1, false);
        row(page(0, 5), 0).performClick();
        ShadowLooper.idleMainLooper();
        SessionListDetailBottomSheetFragment sheet = (SessionListDetailBottomSheetFragment) main.getSupportFragmentManager().findFragmentByTag(SessionListDetailBottomSheetFragment.TAG);
        sheet.requireView().findViewById(R.id.sessionAction).performClick();
        // Robolectric only records started activities, so the recorded intent is built into a real
        // SessionDetailActivity.
        SessionDetailActivity session = Robolectric.buildActivity(SessionDetailActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        TextView title = session.findViewById(R.id.sessionTitle);
        AppTestSupport.waitUntil("the session", () -> "Opening keynote".equals(title.getText().toString()));
        assertTrue(((TextView) session.findViewById(R.id.sessionDescription)).getText().toString().startsWith("Welcome to the conference. Demos in the Demo Room"));

        screens.SessionDetailFragment attendees = (screens.SessionDetailFragment) session.getSupportFragmentManager().findFragmentById(R.id.sessionDetailContainer);
        RecyclerView list = attendees.getBinding().list;
        AppTestSupport.waitUntil("the session's attendees", () -> list.getAdapter().getItemCount() == 3);
        // A 3000-pixel-high layout gives all three attendee rows a view holder at once.
        list.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 800, 3000);
        // a row bound again, as a recycled row is, writes into its own views only
        list.getAdapter().bindViewHolder(list.findViewHolderForAdapterPosition(0), 0);
        // Rebinding row 0 must leave row 2 showing its own attendee's name.
        assertEquals("Bob Brown", ((TextView) list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.tvName)).getText().toString());
        assertEquals(View.GONE, list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btnChat).getVisibility());
        View chat = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.btnChat);
        assertEquals(View.VISIBLE, chat.getVisibility());
        chat.performClick();
        Intent started = shadowOf(session).getNextStartedActivity();
        assertEquals(com.torritra.ui.activity.chat.NewChatActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("Alice Adams", started.getStringExtra("CHAT_NAME"));
        assertEquals("a-3", started.getStringExtra("TARGET_ID"));

        com.torritra.ui.activity.chat.NewChatActivity newChat = Robolectric.buildActivity(com.torritra.ui.activity.chat.NewChatActivity.class, started).setup().get();
        RecyclerView messages = newChat.findViewById(R.id.messageList);
        ((android.widget.EditText) newChat.findViewById(R.id.messageInput)).setText("Hi Alice");
        newChat.findViewById(R.id.sendButton).performClick();
        // The new chat starts empty, so one item after sending is the message just sent.
        AppTestSupport.waitUntil("the first message", () -> messages.getAdapter().getItemCount() == 1);
    }

    /**
     * Only the first row has a CEP action; clicking it shows CepDialogFragment under its TAG, with
     * the seeded description as its message.
     */
    @Test
    public void aSessionWithCepCreditsShowsThemFromItsRow() {
        open(101, 1, false);
        SessionFilterFragment all = page(0, 5);
        assertEquals(View.GONE, row(all, 1).findViewById(R.id.rowAction).getVisibility());
        row(all, 0).findViewById(R.id.rowAction).performClick();
        ShadowLooper.idleMainLooper();
        Fragment cep = main.getSupportFragmentManager().findFragmentByTag(sessionsheets.CepDialogFragment.TAG);
        // android.R.id.message holds the text that CepDialogFragment's AlertDialog received
        // through setMessage.
        TextView message = ((androidx.fragment.app.DialogFragment) cep).getDialog().findViewById(android.R.id.message);
        assertEquals("Two CEP credits for attending the keynote.", message.getText().toString());
    }

    /**
     * Event 102 has both first tabs disabled and its first track's list is empty, so the empty
     * view shows once loading settles.
     */
    @Test
    public void anEmptyTrackShowsTheEmptyState() {
        open(102, 0, false);
        assertFalse(agenda.isFirstTabEnabled() || agenda.isSecondTabEnabled());
        SessionFilterFragment product = page(0, 0);
        AppTestSupport.waitUntil("empty state", () -> product.requireView().findViewById(R.id.emptyView).getVisibility() == View.VISIBLE);
    }

    /**
     * Item 2 of event 102 opens HappeningNowFragment with the one session that is live now. That
     * session has no attendees, so the session screen shows its empty view.
     */
    @Test
    public void happeningNowListsTheSessionsLiveNowAndOneWithoutAttendeesSaysSo() {
        open(102, 2, false);
        assertTrue(agenda instanceof fragments.HappeningNowFragment);
        SessionFilterFragment live = page(0, 1);
        assertEquals("Roadmaps in the open", title(live, 0));
        row(live, 0).performClick();
        ShadowLooper.idleMainLooper();
        ((SessionListDetailBottomSheetFragment) main.getSupportFragmentManager().findFragmentByTag(SessionListDetailBottomSheetFragment.TAG))
                .requireView().findViewById(R.id.sessionAction).performClick();
        SessionDetailActivity session = Robolectric.buildActivity(SessionDetailActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        screens.SessionDetailFragment attendees = (screens.SessionDetailFragment) session.getSupportFragmentManager().findFragmentById(R.id.sessionDetailContainer);
        AppTestSupport.waitUntil("no attendees", () -> attendees.getBinding().emptyView.getVisibility() == View.VISIBLE);
    }

    /**
     * With the server stopped after sign-in, the agenda's request fails and an alert shows the
     * SOMETHING_WENT_WRONG text.
     */
    @Test
    public void anUnreachableBackendSaysSomethingWentWrong() {
        open(101, 1, true);
        AppTestSupport.waitUntil("alert", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals(main.getString(R.string.SOMETHING_WENT_WRONG), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }
}
