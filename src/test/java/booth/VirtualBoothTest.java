/*
 * Robolectric tests that sign a user in to event 101, reach the virtual-booth list, and exercise
 * the booth sheet it opens. Control passes from openTab to openBooth to a test's clicks and
 * checks. openTab selects a bottom-navigation item and a row of the resulting sheet. openBooth
 * clicks a booth row, finds the ExhibitorBoothFragment by its tag and waits for its detail.
 * openTab sets the shared fields main and controller, so each test must call it before openBooth,
 * reopen, page or any check of started activities. Work that arrives later is awaited with
 * AppTestSupport.waitUntil, and lists are measured and laid out by hand so their view holders
 * exist to be clicked.
 */
package booth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.dorterex.ExhibitorBoothFragment;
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

/** The VIRTUAL_BOOTH tab of a signed-in seeded event, and the booth sheet it opens. */
@RunWith(RobolectricTestRunner.class)
public class VirtualBoothTest {
    /**
     * A fresh backend is made for each test; its server is stopped in one test and receives posted
     * socket events in another.
     */
    @Rule
    public final AppTestSupport.Backend backend = new AppTestSupport.Backend();
    /**
     * Assigned only by openTab and read by openBooth and by the started-activity and toast checks,
     * so these checks fail with a null pointer if openTab was not called first.
     */
    private MainActivity main;
    /**
     * Kept so that the state-saving test can call saveInstanceState on the same running activity.
     */
    private org.robolectric.android.controller.ActivityController<MainActivity> controller;

    /**
     * The default account finds VIRTUAL_BOOTH at row 3 of the "More" sheet; the account used by
     * theBoothsTeamAnswersAQuestion passes row 4 instead.
     */
    private VirtualBoothFragment openTab() {
        return openTab("ada@example.com", "analytical", 3);
    }

    /** Signs in to the seeded event and opens the VIRTUAL_BOOTH row of the "More" sheet (its position in it). */
    private VirtualBoothFragment openTab(String email, String password, int row) {
        // setup() takes the activity through create, start and resume, so its views exist before
        // findViewById; the sign-in intent carries event id 101.
        controller = Robolectric.buildActivity(MainActivity.class, AppTestSupport.signIn(email, password, 101)).setup();
        main = controller.get();
        BottomNavigationView nav = main.findViewById(R.id.bottomNav);
        // The menu fills in after sign-in, so selecting earlier could miss item 4, which opens the
        // "More" sheet.
        AppTestSupport.waitUntil("tabs", () -> nav.getMenu().size() == 5);
        nav.setSelectedItemId(4);
        // Idling the main looper for one second lets the sheet and its list appear before the list
        // is read.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        RecyclerView rows = main.findViewById(R.id.rvReceptionTabs);
        // RecyclerView creates view holders only during layout; without measure and layout,
        // findViewHolderForAdapterPosition returns null and the click throws.
        rows.measure(0, 0);
        rows.layout(0, 0, 800, 2000);
        rows.findViewHolderForAdapterPosition(row).itemView.performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The tab's screen is shown in the R.id.layout_inflate container; the instanceof assertion
        // fails clearly if the row opened some other screen.
        Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.layout_inflate);
        assertTrue(shown instanceof VirtualBoothFragment);
        return (VirtualBoothFragment) shown;
    }

    /**
     * Waits for the adapter to report exactly the given count, for example 3 booths, and then lays
     * the list out at an exact 4000 by 2000 so the early rows bind.
     */
    private static RecyclerView laidOut(View root, int id, int rows) {
        RecyclerView list = root.findViewById(id);
        AppTestSupport.waitUntil("rows", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == rows);
        list.measure(View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 4000, 2000);
        return list;
    }

    /**
     * scrollToPosition takes effect only at the next layout, so the list is measured and laid out
     * again before the holder at that position is read.
     */
    private static String rowText(RecyclerView list, int position) {
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 4000, 2000);
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.rowText)).getText().toString();
    }

    /**
     * Idling after the click commits the sheet's fragment transaction. A non-null exhibitor detail
     * means the profile has loaded, and the second idle lets the bound views settle. If no sheet
     * has the tag, booth is null and the wait throws.
     */
    private ExhibitorBoothFragment openBooth(RecyclerView booths, int position) {
        booths.findViewHolderForAdapterPosition(position).itemView.performClick();
        ShadowLooper.idleMainLooper();
        ExhibitorBoothFragment booth = (ExhibitorBoothFragment) main.getSupportFragmentManager().findFragmentByTag(ExhibitorBoothFragment.Factory.getTAG());
        AppTestSupport.waitUntil("booth profile", () -> booth.getExhibitorDetail() != null);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return booth;
    }

    /**
     * Three booths are listed, tags from all booths are joined with " · ", and choosing a category
     * narrows the booth list.
     */
    @Test
    public void listsTheBoothsWithCategoriesAndTagsAndACategoryFilters() {
        View tab = openTab().requireView();
        // With a height of 2000, rows 0 and 1 are bound, so rowText can read both without further
        // scrolling.
        RecyclerView booths = laidOut(tab, R.id.rvExhibitors, 3);
        assertEquals("Compiler Co", rowText(booths, 0));
        assertEquals("Glass Labs", rowText(booths, 1));
        TextView tags = tab.findViewById(R.id.tvTags);
        AppTestSupport.waitUntil("tags", () -> tags.getText().length() > 0);
        assertEquals("compilers · tools · displays", tags.getText().toString());
        RecyclerView categories = laidOut(tab, R.id.rvCategories, 2);
        assertEquals("Hardware", rowText(categories, 1));
        // Category row 1 is "Hardware"; after the click the booth list is awaited again at one
        // row, because its adapter now holds only the filtered booth.
        categories.findViewHolderForAdapterPosition(1).itemView.performClick();
        ShadowLooper.idleMainLooper();
        booths = laidOut(tab, R.id.rvExhibitors, 1);
        assertEquals("Glass Labs", rowText(booths, 0));
    }

    /**
     * The booth at row 0 fills every profile field; the live indicator shows because this booth is
     * marked live.
     */
    @Test
    public void aBoothRowOpensItsProfile() {
        View tab = openTab().requireView();
        ExhibitorBoothFragment booth = openBooth(laidOut(tab, R.id.rvExhibitors, 3), 0);
        assertEquals("Compiler Co", booth.binding.exhibitorName.getText().toString());
        assertEquals("Hall A, booth 12", booth.binding.tvLocation.getText().toString());
        assertEquals(View.VISIBLE, booth.binding.liveIndicator.getVisibility());
        assertEquals("Software", booth.binding.tvCategory.getText().toString());
        assertEquals("Tools that turn English into code.", booth.binding.tvDescription.getText().toString());
        assertEquals("+1 5550100", booth.binding.tvPhone.getText().toString());
        assertEquals("booth@compiler.example", booth.binding.tvEmail.getText().toString());
        // the sheet that the system rebuilds from its saved state, as after the app's process
        // was ended, shows the same booth
        android.os.Bundle saved = new android.os.Bundle();
        // The bundle keeps the fragment state. A new activity built from the same intent and
        // restored from it recreates the sheet under the same tag, and that sheet then loads its
        // detail again.
        controller.saveInstanceState(saved);
        MainActivity rebuilt = Robolectric.buildActivity(MainActivity.class, main.getIntent()).setup(saved).get();
        ExhibitorBoothFragment again = (ExhibitorBoothFragment) rebuilt.getSupportFragmentManager().findFragmentByTag(ExhibitorBoothFragment.Factory.getTAG());
        AppTestSupport.waitUntil("the same booth", () -> again.getExhibitorDetail() != null);
        assertEquals("Compiler Co", again.binding.exhibitorName.getText().toString());
    }

    /** Closes the booth sheet and opens the same booth again: what the stand-in kept shows. */
    private ExhibitorBoothFragment reopen(ExhibitorBoothFragment booth, RecyclerView booths) {
        booth.dismiss();
        ShadowLooper.idleMainLooper();
        return openBooth(booths, 0);
    }

    /**
     * The very wide, short bounds let all members of the horizontal team list bind at once; 10 is
     * the size of the first page.
     */
    private static RecyclerView team(ExhibitorBoothFragment booth, int members) {
        RecyclerView list = booth.binding.peopleRecyclerView;
        AppTestSupport.waitUntil("team page", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == members);
        list.measure(View.MeasureSpec.makeMeasureSpec(40000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 40000, 200);
        return list;
    }

    @Test
    public void bookmarksTheBoothAndATeamMember() {
        RecyclerView booths = laidOut(openTab().requireView(), R.id.rvExhibitors, 3);
        ExhibitorBoothFragment booth = openBooth(booths, 0);
        booth.binding.llBookMark.performClick();
        // The booth bookmark's answer is stored so that the member bookmark wait can compare by
        // reference; it ends only when a new value object is posted.
        AppTestSupport.waitUntil("booth bookmarked", () -> booth.getAddBookmarkViewModel().getLiveData().getValue() != null);
        Object boothAnswer = booth.getAddBookmarkViewModel().getLiveData().getValue();
        RecyclerView members = team(booth, 10);
        members.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rowAction).performClick();
        AppTestSupport.waitUntil("member bookmarked", () -> booth.getAddBookmarkViewModel().getLiveData().getValue() != boothAnswer);

        ExhibitorBoothFragment again = reopen(booth, booths);
        // Both bookmarks show after a fresh load: the detail's isBookmark flag, and the BOOKMARKED
        // label on member 0.
        assertTrue(again.getExhibitorDetail().isBookmark);
        RecyclerView againMembers = team(again, 10);
        assertEquals(again.getString(R.string.BOOKMARKED),
                ((TextView) againMembers.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rowAction)).getText().toString());
    }

    @Test
    public void ratesTheBooth() {
        RecyclerView booths = laidOut(openTab().requireView(), R.id.rvExhibitors, 3);
        ExhibitorBoothFragment booth = openBooth(booths, 0);
        assertEquals(booth.getString(R.string.RATE_US), booth.binding.ratingText.getText().toString());
        // The rating bar's listener is called directly as a user change to 4 stars, which sends
        // the rating; the label then changes to YOU_RATED_US.
        booth.binding.linHdsRatingbar.getOnRatingBarChangeListener().onRatingChanged(booth.binding.linHdsRatingbar, 4f, true);
        AppTestSupport.waitUntil("rated", () -> booth.getString(R.string.YOU_RATED_US).equals(booth.binding.ratingText.getText().toString()));
        // The reopened sheet loads the saved rating of 4 and compares it with zero tolerance.
        assertEquals(4f, reopen(booth, booths).binding.ratingBar.getRating(), 0f);
    }

    /**
     * The title counts 12 members while the first page binds 10. The list is scrolled to item 9
     * and laid out at 800 wide, so only the end of the list is in view. A drag is then signalled,
     * and the test waits for the count to reach 12 (10 plus a second page of 2).
     */
    @Test
    public void pagesTheTeamWhenItsListIsDraggedPastTheEnd() throws Exception {
        ExhibitorBoothFragment booth = openBooth(laidOut(openTab().requireView(), R.id.rvExhibitors, 3), 0);
        RecyclerView members = team(booth, 10);
        assertEquals(booth.getString(R.string.PEOPLE) + " (12)", booth.binding.peopleTitle.getText().toString());
        members.scrollToPosition(9);
        members.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        members.layout(0, 0, 800, 200);
        // dispatchOnScrollStateChanged is not public, so reflection is used to call it. It
        // notifies the list's scroll listeners as if the user had started dragging.
        java.lang.reflect.Method drag = RecyclerView.class.getDeclaredMethod("dispatchOnScrollStateChanged", int.class);
        drag.setAccessible(true);
        drag.invoke(members, RecyclerView.SCROLL_STATE_DRAGGING);
        team(booth, 12);
    }

    @Test
    public void sharesTheUsersDetailsAndHidesThemAgain() {
        ExhibitorBoothFragment booth = openBooth(laidOut(openTab().requireView(), R.id.rvExhibitors, 3), 0);
        assertEquals(booth.getString(R.string.I_AM_INTERESTED), booth.binding.interestButton.getText().toString());
        booth.binding.llShareDetails.performClick();
        android.app.AlertDialog ask = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(booth.getString(R.string.SHARE_WITH, "Compiler Co"), org.robolectric.Shadows.shadowOf(ask).getTitle().toString());
        ask.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        AppTestSupport.waitUntil("shared", () -> booth.getString(R.string.YOUR_DETAILS_ARE_SHARED).equals(booth.binding.interestButton.getText().toString()));

        booth.binding.llShareDetails.performClick();
        android.widget.PopupMenu menu = org.robolectric.shadows.ShadowPopupMenu.getLatestPopupMenu();
        // The popup's click listener is called directly with the menu item, since the popup is not
        // shown on screen here.
        org.robolectric.Shadows.shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.menu_dont_share_data));
        android.app.AlertDialog hide = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(booth.getString(R.string.HIDE_MY_DETAILS), org.robolectric.Shadows.shadowOf(hide).getTitle().toString());
        hide.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        AppTestSupport.waitUntil("hidden", () -> booth.getString(R.string.I_AM_INTERESTED).equals(booth.binding.interestButton.getText().toString()));
    }

    @Test
    public void contactFileAndRoomActionsLeaveTheSheet() {
        ExhibitorBoothFragment booth = openBooth(laidOut(openTab().requireView(), R.id.rvExhibitors, 3), 0);
        // ACTION_CALL needs the CALL_PHONE permission, so the permission is granted before the
        // call button is clicked.
        org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CALL_PHONE);
        booth.binding.linCallSponsor.performClick();
        // getNextStartedActivity removes each intent as it returns it, so each following read sees
        // the next action's intent in click order.
        android.content.Intent call = org.robolectric.Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(android.content.Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:+1 5550100", call.getData().toString());
        booth.binding.linMail.performClick();
        android.content.Intent mail = org.robolectric.Shadows.shadowOf(main).getNextStartedActivity();
        // The mail action starts a chooser; the send intent with the address is carried in its
        // EXTRA_INTENT.
        assertEquals("booth@compiler.example", ((android.content.Intent) mail.getParcelableExtra(android.content.Intent.EXTRA_INTENT)).getStringExtra(android.content.Intent.EXTRA_EMAIL));
        booth.binding.tvWebCTA.performClick();
        assertEquals("https://compiler.example", org.robolectric.Shadows.shadowOf(main).getNextStartedActivity().getData().toString());
        // The call-to-action button shows "Visit" and opens the same web address as tvWebCTA.
        assertEquals("Visit", booth.binding.btnCta.getText().toString());
        booth.binding.btnCta.performClick();
        assertEquals("https://compiler.example", org.robolectric.Shadows.shadowOf(main).getNextStartedActivity().getData().toString());
        booth.binding.ivFacebook.performClick();
        assertEquals("http://facebook.com/compilerco", org.robolectric.Shadows.shadowOf(main).getNextStartedActivity().getData().toString());

        RecyclerView files = booth.binding.fileRecycler;
        files.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        files.layout(0, 0, 800, 800);
        files.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rowAction).performClick();
        // The briefcase action answers asynchronously, so the test waits for the toast text rather
        // than asserting at once.
        AppTestSupport.waitUntil("briefcase", () -> "Added to your briefcase.".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        files.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rowText).performClick();
        android.content.Intent file = org.robolectric.Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(com.torritra.ui.activity.WebViewActivity.class.getName(), file.getComponent().getClassName());
        // Tapping the file name starts WebViewActivity with the file's address embedded in a
        // document-viewer address, passed as the "url" extra.
        assertEquals("https://drive.google.com/viewerng/viewer?embedded=true&url=http://127.0.0.1:8089/images/brochure.pdf", file.getStringExtra("url"));

        RecyclerView videos = booth.binding.videoRecycler;
        videos.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        videos.layout(0, 0, 800, 800);
        videos.findViewHolderForAdapterPosition(0).itemView.performClick();
        android.content.Intent video = org.robolectric.Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(com.torritra.ui.activity.FullVideoActivity.class.getName(), video.getComponent().getClassName());
        // The video row passes the relative media path unchanged in the videoUrl extra.
        assertEquals("media/compiler-tour.mp4", video.getStringExtra("videoUrl"));

        RecyclerView rooms = booth.binding.roomRecycler;
        rooms.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rooms.layout(0, 0, 800, 800);
        rooms.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.actionView).performClick();
        ShadowLooper.idleMainLooper();
        // The room action shows a dialog fragment under RoomDialogFragment.TAG whose arguments
        // carry the room id.
        Fragment room = main.getSupportFragmentManager().findFragmentByTag(bottomsheets.RoomDialogFragment.TAG);
        assertEquals("br-1", room.requireArguments().getString("roomId"));
    }

    @Test
    public void aFailedRequestSaysSoAndEnablesTheButtonAgain() {
        ExhibitorBoothFragment booth = openBooth(laidOut(openTab().requireView(), R.id.rvExhibitors, 3), 0);
        // With the server stopped, the bookmark request fails. The button is disabled while the
        // request is out, an in-window message with SOMETHING_WENT_WRONG appears, and the button
        // is then enabled again.
        backend.server().stop();
        booth.binding.llBookMark.performClick();
        assertTrue(!booth.binding.llBookMark.isEnabled());
        AppTestSupport.waitUntil("error message", () -> {
            TextView message = main.getWindow().getDecorView().findViewById(R.id.tvToastMessage);
            return message != null && booth.getString(R.string.SOMETHING_WENT_WRONG).equals(message.getText().toString());
        });
        assertTrue(booth.binding.llBookMark.isEnabled());
    }

    /**
     * Each tab of the sheet's tab row has a custom view holding a dot that marks new activity on
     * that tab.
     */
    private static View notifier(ExhibitorBoothFragment booth, int tab) {
        return booth.binding.bottomSheet.tabLoungeRoom.getTabAt(tab).getCustomView().findViewById(R.id.viewNotifier);
    }

    @Test
    public void activityOnTheBoothsChannelMarksItsTab() throws Exception {
        ExhibitorBoothFragment booth = openBooth(laidOut(openTab().requireView(), R.id.rvExhibitors, 3), 0);
        // A non-empty SocketSessionId means the socket handshake has finished, so the events
        // posted below are sent to an open session.
        AppTestSupport.waitUntil("handshake", () ->
                !app.common.ui.PreferenceStore.getInstance(main).getString("SocketSessionId", "").isEmpty());
        assertEquals(booth.getString(R.string.LIVE_CHAT), booth.binding.bottomSheet.tabLoungeRoom.getTabAt(0).getText());
        // another booth's chat is not this booth's
        AppTestSupport.post(backend.server(), "/booth/activity", "{\"eventId\":101,\"boothId\":6,\"type\":\"CHAT\",\"action\":\"MESSAGE\"}");
        // a later message on the same socket: once it is handled, so is the one above
        AppTestSupport.post(backend.server(), "/event/live", "{\"eventId\":101,\"type\":\"session\",\"isLive\":true}");
        // Following the comment above, once AGENDA_IS_LIVE is set, the boothId 6 message has also
        // been handled, so a hidden dot proves it was ignored.
        AppTestSupport.waitUntil("session live", () ->
                app.common.ui.PreferenceStore.getInstance(main).getBoolean("AGENDA_IS_LIVE", false));
        assertEquals(View.GONE, notifier(booth, 0).getVisibility());
        // boothId 5 belongs to the opened booth, so its chat message shows the dot on tab 0 only,
        // and tab 1 stays hidden.
        AppTestSupport.post(backend.server(), "/booth/activity", "{\"eventId\":101,\"boothId\":5,\"type\":\"CHAT\",\"action\":\"MESSAGE\"}");
        AppTestSupport.waitUntil("live chat dot", () -> notifier(booth, 0).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, notifier(booth, 1).getVisibility());
    }

    /** The booth sheet's tab page at position, laid out. */
    private <T extends Fragment> T page(ExhibitorBoothFragment booth, int position, Class<T> type) {
        androidx.viewpager.widget.ViewPager pager = booth.binding.bottomSheet.viewPager;
        pager.setCurrentItem(position, false);
        pager.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        pager.layout(0, 0, 800, 1600);
        ShadowLooper.idleMainLooper();
        for (Fragment f : booth.getChildFragmentManager().getFragments()) if (type.isInstance(f)) return type.cast(f);
        throw new AssertionError("no page " + type.getSimpleName());
    }

    /**
     * Every tab page lists its items in R.id.rvTabItems.
     */
    private static RecyclerView rows(Fragment page, int count) {
        return laidOut(page.requireView(), R.id.rvTabItems, count);
    }

    @Test
    public void theLiveChatTabTakesMessagesAndTheTeamTabOpensAChat() {
        ExhibitorBoothFragment booth = openBooth(laidOut(openTab().requireView(), R.id.rvExhibitors, 3), 0);
        app.exhibitorprofile.ExhibitorInfoFragment chat = page(booth, 0, app.exhibitorprofile.ExhibitorInfoFragment.class);
        ((TextView) chat.requireView().findViewById(R.id.messageInput)).setText("Is the demo at noon?");
        chat.requireView().findViewById(R.id.sendButton).performClick();
        laidOut(chat.requireView(), R.id.messageList, 1);

        app.exhibitoroverview.ExhibitorOverviewFragment team = page(booth, 1, app.exhibitoroverview.ExhibitorOverviewFragment.class);
        RecyclerView members = laidOut(team.requireView(), R.id.rvRooms, 12);
        assertEquals("Jean Sammet · Designer", rowText(members, 1));
        members.findViewHolderForAdapterPosition(1).itemView.performClick();
        android.content.Intent opened = org.robolectric.Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(com.torritra.ui.activity.chat.NewChatActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("t-2", opened.getStringExtra("TARGET_ID"));
    }

    @Test
    public void asksDeletesAndAnswersTheBoothsQuestions() {
        ExhibitorBoothFragment booth = openBooth(laidOut(openTab().requireView(), R.id.rvExhibitors, 3), 0);
        assertEquals(booth.getString(R.string.QNA), booth.binding.bottomSheet.tabLoungeRoom.getTabAt(3).getText());
        app.exhibitorprofile.SessionQnaFragment qna = page(booth, 3, app.exhibitorprofile.SessionQnaFragment.class);
        assertEquals("Q: Does it run on Arm?\nA: Yes, and on x86.", rowText(rows(qna, 1), 0));
        ((TextView) qna.requireView().findViewById(R.id.etTabInput)).setText("Is there a free tier?");
        qna.requireView().findViewById(R.id.btnTabSend).performClick();
        RecyclerView questions = rows(qna, 2);
        assertEquals("Q: Is there a free tier?\nA: ", rowText(questions, 1));
        // someone else's question is not the user's to delete; their own is
        questions.findViewHolderForAdapterPosition(0).itemView.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(2, questions.getAdapter().getItemCount());
        questions.findViewHolderForAdapterPosition(1).itemView.performClick();
        rows(qna, 1);
    }

    @Test
    public void theBoothsTeamAnswersAQuestion() {
        // This account opens the tab from row 4 and has PartnerId 5, the opened booth's id, which
        // lets it answer. With the answer typed in the shared input, a click on the question row
        // submits it, and the row text is polled until it includes the answer.
        VirtualBoothFragment tab = openTab("grace@example.com", "cobol", 4);
        assertEquals(5, app.common.ui.PreferenceStore.getInstance(main).getInt("PartnerId", 0));
        ExhibitorBoothFragment booth = openBooth(laidOut(tab.requireView(), R.id.rvExhibitors, 3), 0);
        app.exhibitorprofile.SessionQnaFragment qna = page(booth, 3, app.exhibitorprofile.SessionQnaFragment.class);
        RecyclerView questions = rows(qna, 1);
        ((TextView) qna.requireView().findViewById(R.id.etTabInput)).setText("Also on RISC-V.");
        questions.findViewHolderForAdapterPosition(0).itemView.performClick();
        AppTestSupport.waitUntil("answered", () -> "Q: Does it run on Arm?\nA: Also on RISC-V.".equals(rowText(rows(qna, 1), 0)));
    }

    @Test
    public void votesOnceInTheBoothsPoll() {
        ExhibitorBoothFragment booth = openBooth(laidOut(openTab().requireView(), R.id.rvExhibitors, 3), 0);
        app.exhibitorprofile.ExhibitorContactFragment polls = page(booth, 2, app.exhibitorprofile.ExhibitorContactFragment.class);
        RecyclerView options = rows(polls, 2);
        assertEquals("Which compiler do you use? · Clang: 0", rowText(options, 1));
        options.findViewHolderForAdapterPosition(1).itemView.performClick();
        AppTestSupport.waitUntil("voted", () -> "Which compiler do you use? · ✓ Clang: 1".equals(rowText(rows(polls, 2), 1)));
        rows(polls, 2).findViewHolderForAdapterPosition(0).itemView.performClick();
        AppTestSupport.waitUntil("once", () -> {
            TextView message = main.getWindow().getDecorView().findViewById(R.id.tvToastMessage);
            return message != null && "You have voted in this poll.".equals(message.getText().toString());
        });
    }

    @Test
    public void chatsWithAMemberOfTheBoothsTeam() {
        ExhibitorBoothFragment booth = openBooth(laidOut(openTab().requireView(), R.id.rvExhibitors, 3), 0);
        // The team is awaited first so the chat list opened from llChat has the same 10 members to
        // show.
        team(booth, 10);
        booth.binding.llChat.performClick();
        ShadowLooper.idleMainLooper();
        // The chat picker is found by its companion TAG. Its member row starts NewChatActivity
        // with both the target id and the member's name as the chat name.
        app.dorterex.BoothListFragment chat = (app.dorterex.BoothListFragment) main.getSupportFragmentManager().findFragmentByTag(app.dorterex.BoothListFragment.Companion.getTAG());
        RecyclerView members = laidOut(chat.requireView(), R.id.rvRooms, 10);
        assertEquals("Jean Sammet", rowText(members, 1));
        members.findViewHolderForAdapterPosition(1).itemView.performClick();
        android.content.Intent started = org.robolectric.Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(com.torritra.ui.activity.chat.NewChatActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("t-2", started.getStringExtra("TARGET_ID"));
        assertEquals("Jean Sammet", started.getStringExtra("CHAT_NAME"));
    }

    @Test
    public void theHeaderFadesInAsTheProfileScrolls() {
        ExhibitorBoothFragment booth = openBooth(laidOut(openTab().requireView(), R.id.rvExhibitors, 3), 0);
        androidx.core.widget.NestedScrollView profile = booth.binding.rlMainProfile1;
        profile.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        profile.layout(0, 0, 800, 100);
        int fade = booth.appBarHeight + booth.coverHeight;
        // A zero app bar height would make the fade checks meaningless, so it is checked to be
        // positive first.
        assertTrue(booth.appBarHeight > 0);
        profile.scrollTo(0, fade / 2);
        assertEquals(0.5f, booth.binding.header.getAlpha(), 0.01f);
        profile.scrollTo(0, fade * 2);
        assertEquals(1f, booth.binding.header.getAlpha(), 0f);
    }

    @Test
    public void aYouTubeBannerLoadsItsPlayerAndTheBoothFollowsIt() {
        // Booth row 1 has a YouTube banner, loaded as a page that includes the video id.
        ExhibitorBoothFragment booth = openBooth(laidOut(openTab().requireView(), R.id.rvExhibitors, 3), 1);
        android.webkit.WebView player = booth.binding.videoWebView;
        org.robolectric.shadows.ShadowWebView web = org.robolectric.Shadows.shadowOf(player);
        AppTestSupport.waitUntil("player page", () -> web.getLastLoadDataWithBaseURL() != null);
        assertTrue(web.getLastLoadDataWithBaseURL().data.contains("\"videoId\": \"M7lc1UVf-VE\""));
        android.webkit.WebViewClient client = web.getWebViewClient();
        client.shouldOverrideUrlLoading(player, "embed://player?failed=false&duration=120");
        assertTrue(booth.getHasVideo());
        client.shouldOverrideUrlLoading(player, "embed://player?duration=120&position=30");
        assertEquals(25, booth.binding.progressBar.getProgress());
        assertEquals("00:30", booth.binding.videoPositionView.getText().toString());
        client.shouldOverrideUrlLoading(player, "embed://player?playback=1");
        assertEquals(1, booth.getPendingAction());
        // a tap on the player shows its controls, which hide again after 3 s
        booth.binding.imgMaxVideo.performClick();
        assertEquals(View.VISIBLE, booth.binding.controlsLayout.getVisibility());
        // Idling three seconds runs the delayed hide of the controls.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(View.GONE, booth.binding.controlsLayout.getVisibility());
    }

    @Test
    public void aVimeoBannerLoadsItsPlayerInTheSheet() {
        // Booth row 0 has a Vimeo banner, loaded into webView with the Vimeo base address. After
        // it loads, isFirstLoad is false.
        ExhibitorBoothFragment booth = openBooth(laidOut(openTab().requireView(), R.id.rvExhibitors, 3), 0);
        org.robolectric.shadows.ShadowWebView web = org.robolectric.Shadows.shadowOf(booth.binding.webView);
        AppTestSupport.waitUntil("vimeo player", () -> web.getLastLoadDataWithBaseURL() != null);
        assertEquals("https://www.vimeo.com", web.getLastLoadDataWithBaseURL().baseUrl);
        assertTrue(web.getLastLoadDataWithBaseURL().data.contains("src=\"https://player.vimeo.com/video/76979871?autoplay=1\""));
        assertTrue(!booth.isFirstLoad);
    }

    @Test
    public void aSelectedTabTakesTheAccentAndCollapsingTheTabsResetsThem() {
        ExhibitorBoothFragment booth = openBooth(laidOut(openTab().requireView(), R.id.rvExhibitors, 3), 0);
        com.google.android.material.tabs.TabLayout tabs = booth.binding.bottomSheet.tabLoungeRoom;
        int accent = com.torritra.hdscomponents.util.HDSThemeColorHelper.INSTANCE.getColor(main, "ACCENT_COLOR");
        int ghost = com.torritra.hdscomponents.util.HDSThemeColorHelper.INSTANCE.getColor(main, "SECONDARY_FONT_COLOR_GHOST_45");
        tabs.getTabAt(2).select();
        ShadowLooper.idleMainLooper();
        TextView polls = tabs.getTabAt(2).getCustomView().findViewById(R.id.tvTabTitle);
        assertEquals(accent, polls.getCurrentTextColor());
        assertEquals(com.google.android.material.bottomsheet.BottomSheetBehavior.STATE_EXPANDED, booth.bottomSheetBehavior.getState());
        booth.bottomSheetBehavior.setState(com.google.android.material.bottomsheet.BottomSheetBehavior.STATE_COLLAPSED);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(ghost, polls.getCurrentTextColor());
    }

    @Test
    public void aYoukuBannerLoadsItsPlayerInTheSheet() {
        // Booth row 2 has a Youku banner, loaded into the wvVideoVimeo view with the Youku base
        // address and its embed source.
        ExhibitorBoothFragment booth = openBooth(laidOut(openTab().requireView(), R.id.rvExhibitors, 3), 2);
        org.robolectric.shadows.ShadowWebView web = org.robolectric.Shadows.shadowOf(booth.binding.wvVideoVimeo);
        AppTestSupport.waitUntil("youku player", () -> web.getLastLoadDataWithBaseURL() != null);
        assertEquals("https://www.youku.com/", web.getLastLoadDataWithBaseURL().baseUrl);
        assertTrue(web.getLastLoadDataWithBaseURL().data.contains("src=\"https://player.youku.com/embed/XNDkzNDQ4NjQ0OA==\""));
    }
}
