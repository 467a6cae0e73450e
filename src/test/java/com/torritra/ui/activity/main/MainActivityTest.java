/*
 * Checks the main event screen under Robolectric, reached by an intent from AppTestSupport.signIn
 * for a seeded user and event, against the rule's backend. open builds the activity, waits for the
 * expected number of bottom tabs, then idles the main looper for a second so delayed selections
 * and the bottom sheet settle. The tests inspect the bottom-menu titles, the reception-sheet
 * entries read from a private field, the fragment in the layout_inflate container, and the queue
 * of started activities. reseeded restarts the backend on an edited copy of the seed data, which
 * lets tests rearrange or hide sections. Several tests also check EnvironmentConfig's current
 * event id and the flags kept in PreferenceStore.
 */
package com.torritra.ui.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.common.ui.PreferenceStore;
import app.ui.sessions.SessionsFragment;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.torritra.bdc2023.AppTestSupport;
import com.torritra.bdc2023.R;
import com.torritra.models.TabsModel;
import com.torritra.models.event_list.EventListItem;
import com.torritra.ui.activity.WelcomeVideoActivity;
import com.torritra.ui.activity.chat.MessageListActivity;
import com.torritra.ui.activity.event_list.EventListActivity;
import com.torritra.ui.activity.login.LoginActivity;
import com.torritra.ui.activity.onboarding.OnBoardingActivity;
import com.torritra.ui.activity.profile.ProfileActivity;
import com.torritra.ui.activity.scan_lead.ScanLeadActivity;
import com.torritra.ui.activity.survey.GeneralSurveyActivity;
import com.torritra.ui.fragments.embed_your_app.WebViewFragment;
import com.torritra.ui.fragments.mySchedule.MyScheduleViewPagerFragment;

import config.EnvironmentConfig;
import events.MessageEvent;
import fragments.LoungeFragment;
import fragments.ReceptionFragment;
import notifications.NotificationDialogFragment;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import server.BackendServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/** The main event screen, reached by signing in to a seeded event. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Rule
    public final AppTestSupport.Backend backend = new AppTestSupport.Backend();
    private MainActivity main;
    private BottomNavigationView nav;

    private static Intent signIn(String email, String password, int eventId) {
        return AppTestSupport.signIn(email, password, eventId);
    }

    /**
     * tabs is the expected menu size; waiting for it means the event's sections have been turned
     * into tabs.
     */
    private void open(Intent intent, int tabs) {
        main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        nav = main.findViewById(R.id.bottomNav);
        AppTestSupport.waitUntil("tabs", () -> nav.getMenu().size() == tabs);
        settle();
    }

    /** Lets the bottom sheet and the delayed selections finish. */
    private static void settle() {
        // One second of main-looper time runs posted delays such as sheet animations and deferred
        // tab selections.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
    }

    private void open(String email, String password, int eventId, int tabs) {
        open(signIn(email, password, eventId), tabs);
    }

    private List<String> menuTitles() {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < nav.getMenu().size(); i++) titles.add(nav.getMenu().getItem(i).getTitle().toString());
        return titles;
    }

    @SuppressWarnings("unchecked")
    private List<TabsModel> receptionTabs() {
        // Reads the activity's private list behind the reception sheet by reflection, since no
        // accessor exposes it.
        return (List<TabsModel>) ReflectionHelpers.getField(main, "receptionFragmentArray");
    }

    private List<String> receptionNames() {
        List<String> names = new ArrayList<>();
        for (TabsModel tab : receptionTabs()) names.add(tab.getTabOrignalName());
        return names;
    }

    private Fragment shown() {
        // Idles first so pending fragment transactions are committed before the container is read.
        ShadowLooper.idleMainLooper();
        return main.getSupportFragmentManager().findFragmentById(R.id.layout_inflate);
    }

    private Intent nextStarted() {
        // Each call consumes one entry from the started-activity queue, so repeated calls move
        // through it in order.
        return shadowOf(main).getNextStartedActivity();
    }

    private void clickReceptionRow(String sectionName) {
        RecyclerView rows = main.findViewById(R.id.rvReceptionTabs);
        rows.measure(0, 0);
        rows.layout(0, 0, 800, 2000);
        // The row position comes from the reception list, so the sheet's rows must follow that
        // order. A name not in the list gives -1, no holder is found, and the click throws.
        rows.findViewHolderForAdapterPosition(receptionNames().indexOf(sectionName)).itemView.performClick();
        ShadowLooper.idleMainLooper();
    }

    private String message() {
        TextView toast = main.getWindow().getDecorView().findViewById(R.id.tvToastMessage);
        // Returns null while no message is shown, which
        // navigateToTabOpensItOrSaysItIsNotAccessible relies on.
        return toast == null ? null : toast.getText().toString();
    }

    /** Starts the stand-in again on its seed data as change leaves it; the caller stops it. */
    private BackendServer reseeded(java.util.function.Consumer<JsonObject> change) throws java.io.IOException {
        // The rule's server must stop first so the new one can start in its place.
        backend.server().stop();
        // The path is relative to the working directory of the test run.
        JsonObject data = JsonParser.parseString(Files.readString(Paths.get("stubs/server/data.json"))).getAsJsonObject();
        change.accept(data);
        java.nio.file.Path file = Files.createTempFile("data", ".json");
        Files.writeString(file, data.toString());
        // The property points AppTestSupport.startBackend at the edited copy. It is cleared in the
        // finally block so later starts use the plain seed even if this start throws.
        System.setProperty("backend.data", file.toString());
        try {
            return AppTestSupport.startBackend();
        } finally {
            System.clearProperty("backend.data");
        }
    }

    private static JsonObject event(JsonObject data, int id) {
        for (com.google.gson.JsonElement event : data.getAsJsonArray("events")) {
            if (event.getAsJsonObject().get("id").getAsInt() == id) return event.getAsJsonObject();
        }
        // A missing id fails the test with a readable message rather than a null pointer.
        throw new AssertionError("no event " + id);
    }

    /**
     * Matches on eventSectionMetaName, the same names that receptionNames reports, such as
     * "SCAN_LEADS".
     */
    private static JsonObject section(JsonObject event, String name) {
        for (com.google.gson.JsonElement section : event.getAsJsonArray("sections")) {
            if (section.getAsJsonObject().get("eventSectionMetaName").getAsString().equals(name)) return section.getAsJsonObject();
        }
        throw new AssertionError("no section " + name);
    }

    @Test
    public void loadBuildsFourBottomTabsAndTheRestInTheSheet() {
        open("ada@example.com", "analytical", 101, 5);
        assertEquals(List.of("Reception", "Agenda", "Rooms", "People", "More"), menuTitles());
        // hidden from Ada's group: Leaderboard; not an exhibitor: Scan Leads; never a tab: My Meetings
        assertEquals(List.of("LOUNGE", "EVENT_FEED", "Embed Your App", "VIRTUAL_BOOTH", "ENGAGE"), receptionNames());
        // The header shows the event's short name, while the preference below keeps its full name.
        assertEquals("BDC 2023", ((TextView) main.findViewById(R.id.tvEventName)).getText().toString());
        assertTrue(shown() instanceof ReceptionFragment);
        PreferenceStore prefs = PreferenceStore.getInstance(main);
        assertEquals("Business Design Conference 2023", prefs.getString("EVENT_NAME", ""));
        assertTrue(prefs.getBoolean("IS_HYBRID", false));
        assertFalse(prefs.getBoolean("IS_SHOW_QR_CODE", true));
        // the avatar shows the initials
        assertNotNull(((android.widget.ImageView) main.findViewById(R.id.imgUserProfile)).getDrawable());
    }

    @Test
    public void navigateAnswerIsCachedThenChatTimeZoneAndUpdateCheckFollow() {
        open("ada@example.com", "analytical", 101, 5);
        PreferenceStore prefs = PreferenceStore.getInstance(main);
        // The navigate answer is cached under keys suffixed with the event id, here 101.
        assertTrue(prefs.getString("NAVIGATE_NEW_API_DATA_101", "").contains("\"isChatEnabled\":true"));
        // The cached data contains the user's group id, g-attendee;
        // aSectionWhoseSubsectionsAreAllHiddenHasNoTab hides sections from that group.
        assertTrue(prefs.getString("NAVIGATE_NEW_DATA_101", "").contains("g-attendee"));
        assertEquals("ATTENDEE", prefs.getString("USER_ROLE", ""));
        assertTrue(prefs.getBoolean("IS_CHAT_ENABLED", false));
        // The chat icon shows because the navigate answer enables chat.
        assertEquals(View.VISIBLE, main.findViewById(R.id.imgChat).getVisibility());
        AppTestSupport.waitUntil("time zone", () -> !prefs.getString("TIME_ZONE_NAME", "").isEmpty());
        // The stored time zone is the device's default zone id.
        assertEquals(java.util.TimeZone.getDefault().getID(), prefs.getString("TIME_ZONE_NAME", ""));
        AppTestSupport.waitUntil("update dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getString(R.string.APP_UPDATE_MESSAGE, "1.2.0"), shadowOf(update).getMessage().toString());
        assertTrue(config.SessionState.appUpdateChecked);
    }

    @Test
    public void exhibitorOfAHybridEventGetsScanLeadsAndItsGroupsTabs() {
        open("grace@example.com", "cobol", 101, 5);
        // Compared with the attendee account, the exhibitor's groups add LEADERBOARD and the
        // exhibitor role adds SCAN_LEADS.
        assertEquals(List.of("LOUNGE", "EVENT_FEED", "LEADERBOARD", "Embed Your App", "VIRTUAL_BOOTH", "SCAN_LEADS", "ENGAGE"), receptionNames());
        assertTrue(PreferenceStore.getInstance(main).getBoolean("IS_SHOW_QR_CODE", false));
        clickReceptionRow("SCAN_LEADS");
        assertEquals(ScanLeadActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void scanLeadsAsABottomTabOpensItsScreenAndTheSelectionGoesBack() throws Exception {
        BackendServer server = reseeded(data -> {
            // event returns the live objects inside data, so the edits below change the seed that
            // gets written out.
            JsonArray sections = event(data, 101).getAsJsonArray("sections"), reordered = new JsonArray();
            JsonObject scanLeads = section(event(data, 101), "SCAN_LEADS");
            sections.remove(scanLeads);
            // The new order is the first remaining section, then SCAN_LEADS, then the rest, which
            // makes Scan Leads the second bottom tab.
            reordered.add(sections.remove(0));
            reordered.add(scanLeads);
            reordered.addAll(sections);
            event(data, 101).add("sections", reordered);
        });
        try {
            open("grace@example.com", "cobol", 101, 5);
            assertEquals("Scan Leads", menuTitles().get(1));
            // Item ids follow menu positions here, so id 1 is the second tab.
            nav.setSelectedItemId(1);
            settle();
            assertEquals(ScanLeadActivity.class.getName(), nextStarted().getComponent().getClassName());
            // Scan Leads opens an activity, not a fragment, so the selection goes back to the
            // first tab and Reception stays shown.
            assertEquals(0, nav.getSelectedItemId());
            assertTrue(shown() instanceof ReceptionFragment);
        } finally {
            server.stop();
        }
    }

    @Test
    public void aSectionWhoseSubsectionsAreAllHiddenHasNoTab() throws Exception {
        BackendServer server = reseeded(data -> {
            for (com.google.gson.JsonElement subsection : section(event(data, 101), "PEOPLE").getAsJsonArray("eventSubsections")) {
                JsonArray vip = new JsonArray();
                // Every PEOPLE subsection becomes visible only to g-vip, which the attendee
                // account is not in.
                vip.add("g-vip");
                subsection.getAsJsonObject().add("visibleTo", vip);
            }
        });
        try {
            open("ada@example.com", "analytical", 101, 5);
            // With People gone, Lounge moves up to fill the fourth tab slot.
            assertEquals(List.of("Reception", "Agenda", "Rooms", "Lounge", "More"), menuTitles());
            assertFalse(receptionNames().contains("PEOPLE"));
        } finally {
            server.stop();
        }
    }

    @Test
    public void happeningNowComesWithAVisibleAgendaAndNoMoreItemWithoutExtraTabs() {
        // Event 102 fits all its sections into three tabs, so there is no More item and the sheet
        // stays empty.
        open("ada@example.com", "analytical", 102, 3);
        assertEquals(List.of("Sessions", "Rooms", "Now"), menuTitles());
        assertTrue(receptionNames().isEmpty());
    }

    @Test
    public void bottomBarAndSheetSwitchTabs() {
        open("ada@example.com", "analytical", 101, 5);
        nav.setSelectedItemId(1);
        assertTrue(shown() instanceof SessionsFragment);

        BottomSheetBehavior<View> sheet = BottomSheetBehavior.from(main.findViewById(R.id.bottomSheetDrawer));
        // Id 4 is More, which opens the sheet collapsed instead of showing a fragment.
        nav.setSelectedItemId(4);
        settle();
        assertEquals(BottomSheetBehavior.STATE_COLLAPSED, sheet.getState());
        clickReceptionRow("Embed Your App");
        settle();
        assertTrue(shown() instanceof WebViewFragment);
        // The row passes the section's embed code to the fragment as an argument.
        assertEquals("<h1>Sponsor App</h1>", shown().requireArguments().getString("embedCode"));
        assertEquals("8", shown().getTag());
        // Picking a row from the sheet hides the sheet.
        assertEquals(BottomSheetBehavior.STATE_HIDDEN, sheet.getState());
    }

    @Test
    public void navigateToTabOpensItOrSaysItIsNotAccessible() {
        open("ada@example.com", "analytical", 101, 5);
        Bundle args = new Bundle();
        args.putString("roomId", "r1");
        // a tab of the sheet: "More" is selected
        main.navigateToTab("LOUNGE", args);
        assertTrue(shown() instanceof LoungeFragment);
        assertEquals("r1", shown().requireArguments().getString("roomId"));
        // Id 4 is More, selected for a section that lives in the sheet.
        assertEquals(4, nav.getSelectedItemId());
        // a bottom tab: its item is selected
        main.navigateToTab("ROOMS", null);
        assertTrue(shown() instanceof fragments.RoomsFragment);
        assertEquals(2, nav.getSelectedItemId());
        assertNull(message());
        main.finish();
        // Event 102 has no lounge section, so the same call can only show the not-accessible
        // message.
        open("ada@example.com", "analytical", 102, 3);
        main.navigateToTab("LOUNGE", null);
        ShadowLooper.idleMainLooper();
        assertEquals(main.getString(R.string.LOUNGE_NOT_ACCESSIBLE), message());
    }

    @Test
    public void headerActionsOpenTheirScreens() {
        open("ada@example.com", "analytical", 101, 5);
        nextStarted(); // the welcome video
        main.findViewById(R.id.imgUserProfile).performClick();
        assertEquals(ProfileActivity.class.getName(), nextStarted().getComponent().getClassName());
        main.findViewById(R.id.imgChat).performClick();
        assertEquals(MessageListActivity.class.getName(), nextStarted().getComponent().getClassName());
        main.findViewById(R.id.imgScanLead).performClick();
        assertEquals(ScanLeadActivity.class.getName(), nextStarted().getComponent().getClassName());
        main.findViewById(R.id.imgNotification).performClick();
        ShadowLooper.idleMainLooper();
        // The notification dialog is a fragment found by its tag, so the looper is idled first to
        // commit it.
        assertNotNull(main.getSupportFragmentManager().findFragmentByTag(NotificationDialogFragment.TAG));
        main.findViewById(R.id.imgMyMeetings).performClick();
        assertTrue(shown() instanceof MyScheduleViewPagerFragment);

        // the general survey banner: the event has a general survey. The banner is set up with the
        // state call's answer, so a state call after the quiz list's answer shows it.
        main.fetchStateCall(false);
        AppTestSupport.waitUntil("survey banner", () -> main.findViewById(R.id.layoutGeneralSurvey).getVisibility() == View.VISIBLE);
        View takeSurvey = main.findViewById(R.id.tvTakeSurvey);
        // The survey icon toggles the take-survey button: the first click shows it and the click
        // after starting the survey hides it again.
        main.findViewById(R.id.ivGeneralSurvey).performClick();
        assertEquals(View.VISIBLE, takeSurvey.getVisibility());
        takeSurvey.performClick();
        assertEquals(GeneralSurveyActivity.class.getName(), nextStarted().getComponent().getClassName());
        main.findViewById(R.id.ivGeneralSurvey).performClick();
        assertEquals(View.GONE, takeSurvey.getVisibility());

        main.findViewById(R.id.tvExitToEventList).performClick();
        assertEquals(EventListActivity.class.getName(), nextStarted().getComponent().getClassName());
        // Leaving for the event list logs out and resets the current event id to 0.
        assertFalse(PreferenceStore.getInstance(main).getBoolean("IsLoggedIn", true));
        assertEquals(0, EnvironmentConfig.INSTANCE.eventId());
    }

    @Test
    public void signedOutProfileGoesToLogin() {
        open("ada@example.com", "analytical", 101, 5);
        nextStarted();
        // Only the flag changes; the profile click checks it at tap time.
        PreferenceStore.getInstance(main).putBoolean("IsLoggedIn", false);
        main.findViewById(R.id.imgUserProfile).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    /** Taps the drawer's row of the event named name; returns the switch-event page it opens. */
    private com.torritra.ui.activity.ViewAllNavigationActivity pickInDrawer(String name) {
        RecyclerView events = main.findViewById(R.id.rvEvents);
        // Two rows are expected because the user has signed in to both seeded events.
        AppTestSupport.waitUntil("signed-in events", () -> events.getAdapter().getItemCount() == 2);
        events.measure(0, 0);
        events.layout(0, 0, 600, 1000);
        // Drains the queue so the next nextStarted() returns the activity started by the row tap.
        while (nextStarted() != null) {
        }
        for (int i = 0; i < 2; i++) {
            TextView row = events.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.tvEventName);
            if (row.getText().toString().equals(name)) events.findViewHolderForAdapterPosition(i).itemView.performClick();
        }
        Intent started = nextStarted();
        assertEquals(com.torritra.ui.activity.ViewAllNavigationActivity.class.getName(), started.getComponent().getClassName());
        // Builds the switch-event page from the intent the drawer started, so the test can drive
        // it.
        return Robolectric.buildActivity(com.torritra.ui.activity.ViewAllNavigationActivity.class, started).setup().get();
    }

    @Test
    public void drawerListsTheOtherEventsAndSwitchesAfterAsking() {
        // This sign-in to event 102 is only for its effect: it gives the drawer its second row.
        signIn("ada@example.com", "analytical", 102);
        open("ada@example.com", "analytical", 101, 5);
        com.torritra.ui.activity.ViewAllNavigationActivity page = pickInDrawer("Product Week");
        // The confirmation dialog appears asynchronously, so the test waits for both the fragment
        // and its dialog.
        AppTestSupport.waitUntil("asked", () -> page.getSwitchEventDialog() != null && page.getSwitchEventDialog().getDialog() != null);
        androidx.appcompat.app.AlertDialog asked = (androidx.appcompat.app.AlertDialog) page.getSwitchEventDialog().getDialog();
        assertFalse(page.getSwitchEventDialog().isCancelable());
        // Until the switch is confirmed, the current event stays 101.
        assertEquals(101, EnvironmentConfig.INSTANCE.eventId());
        // Confirming switches the current event to 102, starts the main screen and finishes the
        // page.
        asked.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(102, EnvironmentConfig.INSTANCE.eventId());
        assertEquals(MainActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        assertTrue(page.isFinishing());
    }

    @Test
    public void theCurrentEventOpensAsItIsAndACancelledSwitchStays() {
        signIn("ada@example.com", "analytical", 102);
        open("ada@example.com", "analytical", 101, 5);
        // Picking the event already open asks nothing: the page opens it as it is and finishes.
        com.torritra.ui.activity.ViewAllNavigationActivity current = pickInDrawer("Business Design Conference 2023");
        AppTestSupport.waitUntil("opened", current::isFinishing);
        assertNull(current.getSwitchEventDialog());

        com.torritra.ui.activity.ViewAllNavigationActivity other = pickInDrawer("Product Week");
        AppTestSupport.waitUntil("asked", () -> other.getSwitchEventDialog() != null && other.getSwitchEventDialog().getDialog() != null);
        ((androidx.appcompat.app.AlertDialog) other.getSwitchEventDialog().getDialog()).getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(other.isFinishing());
        assertEquals(101, EnvironmentConfig.INSTANCE.eventId());
    }

    private static int observers(androidx.lifecycle.LiveData<?> data) {
        // Reads LiveData's private observer map by reflection; its size is the number of
        // registered observers.
        return ((androidx.arch.core.internal.SafeIterableMap<?, ?>) ReflectionHelpers.getField(data, "mObservers")).size();
    }

    @Test
    public void onboardingStartsWhenAskedAndItsResultReloads() {
        // This account has not finished onboarding for event 102, which makes the screen start
        // onboarding.
        Intent intent = signIn("alan@example.com", "enigma", 102);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        main = controller.get();
        // The request code is 100; the loop at the end of the test checks it is not requested
        // again.
        AppTestSupport.waitUntil("onboarding", () -> shadowOf(main).peekNextStartedActivityForResult() != null
                && shadowOf(main).peekNextStartedActivityForResult().requestCode == 100);
        org.robolectric.shadows.ShadowActivity.IntentForResult onboarding = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(OnBoardingActivity.class.getName(), onboarding.intent.getComponent().getClassName());
        assertEquals(100, onboarding.requestCode);
        assertTrue(onboarding.intent.getBooleanExtra("onBoardingEnabled", false));
        // onboarding started: no welcome video
        assertEquals(OnBoardingActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertNull(nextStarted());

        androidx.lifecycle.LiveData<?> state = new androidx.lifecycle.ViewModelProvider(main)
                .get(com.torritra.viewmodels.statecall.StateCallViewModel.class).stateCallResponse;
        androidx.lifecycle.LiveData<?> navigate = main.getNavigationCallViewModel().response;
        // Observer counts before the reload; equal counts after it show the reload did not add
        // observers on top of the first load's.
        int stateObservers = observers(state), navigateObservers = observers(navigate);
        // Delivering RESULT_OK for the onboarding request triggers the reload.
        shadowOf(main).receiveResult(onboarding.intent, Activity.RESULT_OK, null);
        nav = main.findViewById(R.id.bottomNav);
        AppTestSupport.waitUntil("tabs", () -> nav.getMenu().size() == 3);
        // the reload's answers are handled once: its observers replace the first load's
        assertEquals(stateObservers, observers(state));
        assertEquals(navigateObservers, observers(navigate));
        // not asked again
        for (org.robolectric.shadows.ShadowActivity.IntentForResult started;
                (started = shadowOf(main).getNextStartedActivityForResult()) != null; ) {
            assertFalse(started.requestCode == 100);
        }
    }

    @Test
    public void onboardingStartsForTheLanguageAndTimeZoneWhenTheEventDoesNotAskForIt() throws Exception {
        // The event no longer asks for onboarding, yet onboarding is still started.
        BackendServer server = reseeded(data -> event(data, 102).addProperty("showOnboarding", false));
        try {
            main = Robolectric.buildActivity(MainActivity.class, signIn("alan@example.com", "enigma", 102)).setup().get();
            AppTestSupport.waitUntil("onboarding", () -> shadowOf(main).peekNextStartedActivityForResult() != null
                    && shadowOf(main).peekNextStartedActivityForResult().requestCode == 100);
            assertEquals(OnBoardingActivity.class.getName(), shadowOf(main).getNextStartedActivityForResult().intent.getComponent().getClassName());
        } finally {
            server.stop();
        }
    }

    @Test
    public void welcomeVideoOpensOncePerEventAndUser() {
        Intent intent = signIn("ada@example.com", "analytical", 101);
        open(intent, 5);
        Intent video = nextStarted();
        assertEquals(WelcomeVideoActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("VIMEO", video.getStringExtra("SESSION_VIDEO_TYPE"));
        // The video's type and id come from the event's seed data.
        assertEquals("76979871", video.getStringExtra("SESSION_VIDEO_ID"));
        // Reopening with the same intent starts no video, since it has already been shown for this
        // event and user.
        open(intent, 5);
        assertNull(nextStarted());
    }

    @Test
    public void backReturnsToTheFirstTabThenAsksBeforeLeaving() {
        open("ada@example.com", "analytical", 101, 5);
        // Id 2 is Rooms; from any tab but the first, back returns to Reception.
        nav.setSelectedItemId(2);
        settle();
        main.onBackPressed();
        assertTrue(shown() instanceof ReceptionFragment);
        assertEquals(1, main.getSupportFragmentManager().getBackStackEntryCount());

        // On the first tab, back asks before leaving; confirming finishes the screen and logs out.
        main.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getString(R.string.EXIT_APP_MESSAGE), shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(main.isFinishing());
        assertFalse(PreferenceStore.getInstance(main).getBoolean("IsLoggedIn", true));
    }

    @Test
    public void backWithTheSheetShownClosesIt() {
        open("ada@example.com", "analytical", 101, 5);
        BottomSheetBehavior<View> sheet = BottomSheetBehavior.from(main.findViewById(R.id.bottomSheetDrawer));
        nav.setSelectedItemId(4);
        settle();
        assertEquals(BottomSheetBehavior.STATE_COLLAPSED, sheet.getState());
        // With the sheet open, back hides it and the screen stays.
        main.onBackPressed();
        settle();
        assertEquals(BottomSheetBehavior.STATE_HIDDEN, sheet.getState());
        assertFalse(main.isFinishing());
    }

    @Test
    public void eventBusMessagesShowTheMessageAndSlideTheBar() {
        open("ada@example.com", "analytical", 101, 5);
        EventBus.getDefault().post(new MessageEvent("Session starts in 5 minutes"));
        ShadowLooper.idleMainLooper();
        assertEquals("Session starts in 5 minutes", message());

        // a bottom sheet over the screen slides the bottom bar out, and back when it closes
        View bar = main.findViewById(R.id.staticBottomNavigationView);
        // A false event slides the bar down by its full height; the height check above makes sure
        // this is not a trivial 0 equals 0.
        EventBus.getDefault().post(new events.BottomSheetEvent(false));
        settle();
        assertTrue(bar.getHeight() > 0);
        assertEquals(bar.getHeight(), bar.getTranslationY(), 0.5f);
        // A true event slides the bar back to 0.
        EventBus.getDefault().post(new events.BottomSheetEvent(true));
        settle();
        assertEquals(0f, bar.getTranslationY(), 0.5f);
        // a second sheet that closes keeps the bar where it is
        EventBus.getDefault().post(new events.BottomSheetEvent(true));
        settle();
        assertEquals(0f, bar.getTranslationY(), 0.5f);
    }
}
