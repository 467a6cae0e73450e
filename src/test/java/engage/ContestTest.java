/*
 * Robolectric tests that drive the contest screens through the UI against the backend rule's
 * server. Every test starts with open, which signs in, builds MainActivity, reaches the ENGAGE
 * tab, picks the ongoing or ended sub-tab and clicks a contest row, then builds
 * ContestNavigationActivity from the intent that click recorded. row waits for an exact row count
 * and forces a layout so view holders exist, while post and messagesAfterAnotherTap act on the
 * contest's post form and read its toasts and view model state.
 */
package engage;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.torritra.bdc2023.AppTestSupport;
import com.torritra.bdc2023.R;
import com.torritra.ui.activity.ContestNavigationActivity;
import com.torritra.ui.activity.main.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import contestfragments.ContestFragment;

/** The ENGAGE tab: the contests by status, a contest's entries, taking part with a response or a picture, a quiz, reporting. */
@RunWith(RobolectricTestRunner.class)
public class ContestTest {
    @Rule
    public final AppTestSupport.Backend backend = new AppTestSupport.Backend();

    /**
     * Waits until the adapter exists and reports exactly rows items, then lays the list out at 800
     * by 2000 pixels, since findViewHolderForAdapterPosition only finds holders a layout pass has
     * bound; an unbound position gives null and the itemView access throws.
     */
    private static View row(RecyclerView list, int rows, int position) {
        AppTestSupport.waitUntil(rows + " rows", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == rows);
        list.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 800, 2000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row) {
        return ((TextView) row.findViewById(R.id.rowText)).getText().toString();
    }

    /** The contest in the row of the ENGAGE tab's tab (0 ongoing, 1 ended), opened as a user opens it. */
    private static ContestNavigationActivity open(int tab, int rows, int position) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, AppTestSupport.signIn("ada@example.com", "analytical", 101)).setup().get();
        // Navigation is repeated, idling the main looper after each try, until the layout_inflate
        // container holds an EngageFragment, so a call made before the tab is ready is just tried
        // again.
        AppTestSupport.waitUntil("engage tab", () -> {
            main.navigateToTab("ENGAGE", null);
            ShadowLooper.idleMainLooper();
            return main.getSupportFragmentManager().findFragmentById(R.id.layout_inflate) instanceof EngageFragment;
        });
        EngageFragment engage = (EngageFragment) main.getSupportFragmentManager().findFragmentById(R.id.layout_inflate);
        ((TabLayout) engage.requireView().findViewById(R.id.engageTabs)).getTabAt(tab).select();
        ShadowLooper.idleMainLooper();
        ContestFragment contests = (ContestFragment) engage.getChildFragmentManager().findFragmentById(R.id.engageContainer);
        row(contests.getBinding().list, rows, position).performClick();
        // Robolectric records the started activity instead of launching it; getNextStartedActivity
        // takes that intent, and the next line builds the contest screen from it.
        Intent opened = Shadows.shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(ContestNavigationActivity.class, opened).setup().get();
    }

    /**
     * Types into the comment box, taps post and waits until the toast equals expected; the box
     * must exist, so the form has to be open.
     */
    private static void post(ContestNavigationActivity contest, String text, String expected) {
        TextView input = contest.findViewById(R.id.commentEditText);
        input.setText(text);
        contest.findViewById(R.id.postButton).performClick();
        AppTestSupport.waitUntil(expected, () -> expected.equals(AppTestSupport.takeToast(contest)));
    }

    /** Taps post again and counts the messages shown once its answer is in. */
    private static int messagesAfterAnotherTap(ContestNavigationActivity contest, boolean response) {
        com.torritra.viewmodels.contest.CreateContestViewModel form =
                ((com.torritra.ui.fragments.contest.PostContestFragment) contest.getNavigator().currentFragment()).createViewModel();
        androidx.lifecycle.LiveData<?> result = response ? form.responseResult : form.contestResult;
        // before is compared by reference: the wait needs a new value whose class is not named
        // Loading, so an in-progress state does not count as the answer.
        Object before = result.getValue();
        contest.findViewById(R.id.postButton).performClick();
        AppTestSupport.waitUntil("the answer", () -> result.getValue() != before && !result.getValue().getClass().getSimpleName().equals("Loading"));
        ShadowLooper.idleMainLooper();
        int messages = 0;
        while (AppTestSupport.takeToast(contest) != null) messages++;
        return messages;
    }

    @Test
    public void aTopicsResponsesAndANewResponseWhichNeedsText() {
        ContestNavigationActivity contest = open(0, 2, 1);
        assertEquals("What did you learn today?", ((TextView) contest.findViewById(R.id.contestTitle)).getText().toString());
        RecyclerView entries = contest.findViewById(R.id.entriesList);
        assertEquals("Loops were there from the start — Bob Brown · 0 likes", text(row(entries, 1, 0)));

        // Take part opens the response form, and idling lets it appear before post looks up the
        // comment box.
        contest.findViewById(R.id.takePartButton).performClick();
        ShadowLooper.idleMainLooper();
        // A single space counts as no text, so the post is refused with this message.
        post(contest, " ", "Write your response first.");
        // a second tap's answer is handled once
        assertEquals(1, messagesAfterAnotherTap(contest, true));
        post(contest, "Programs can weave patterns", contest.getString(R.string.ENTRY_POSTED));
        // The new entry heads the list, which grows from one row to two.
        assertEquals("Programs can weave patterns — Ada Lovelace · 0 likes", text(row(entries, 2, 0)));
        org.junit.Assert.assertNull(contest.findViewById(R.id.commentEditText));
    }

    @Test
    public void aPictureEntryIsUploadedFirstThenPostedAndAnEntryCanBeReported() throws java.io.IOException {
        // A file in the app cache is registered as the gallery's only picture, so the gallery list
        // shows one row.
        java.io.File picture = new java.io.File(org.robolectric.RuntimeEnvironment.getApplication().getCacheDir(), "stage.jpg");
        java.nio.file.Files.write(picture.toPath(), new byte[30000]);
        AppTestSupport.galleryHolds(picture);
        ContestNavigationActivity contest = open(0, 2, 0);
        RecyclerView entries = contest.findViewById(R.id.entriesList);
        assertEquals("Front row view — Alice Adams · 2 likes", text(row(entries, 1, 0)));
        contest.findViewById(R.id.takePartButton).performClick();
        ShadowLooper.idleMainLooper();
        post(contest, "From the balcony", "Upload a picture first.");
        assertEquals(1, messagesAfterAnotherTap(contest, false));
        // Tapping the gallery row starts the upload; the wait lasts until pickedView names the
        // file.
        row(contest.findViewById(R.id.galleryList), 1, 0).performClick();
        TextView picked = contest.findViewById(R.id.pickedView);
        AppTestSupport.waitUntil("uploaded", () -> "Attached: stage.jpg".equals(picked.getText().toString()));
        post(contest, "From the balcony", contest.getString(R.string.ENTRY_POSTED));
        assertEquals("From the balcony — Ada Lovelace · 0 likes", text(row(entries, 2, 0)));

        // The action button of the entry that was already listed, now second, opens the report
        // dialog.
        row(entries, 2, 1).findViewById(R.id.rowAction).performClick();
        ShadowLooper.idleMainLooper();
        app.ui.sessions.ReportOptionsDialogFragment report = (app.ui.sessions.ReportOptionsDialogFragment)
                contest.getSupportFragmentManager().findFragmentByTag(app.ui.sessions.ReportOptionsDialogFragment.Companion.getTAG());
        // Of the three reasons the first is chosen before report is tapped; the confirmation
        // arrives as a toast.
        row(report.getBottomSheet().findViewById(R.id.reasonsRecyclerView), 3, 0).performClick();
        report.getBottomSheet().findViewById(R.id.reportButton).performClick();
        AppTestSupport.waitUntil("reported", () -> contest.getString(R.string.ENTRY_REPORTED).equals(AppTestSupport.takeToast(contest)));
    }

    @Test
    public void anEndedQuizShowsItsQuestionsAndParticipantsWhoOpenTheirProfile() {
        ContestNavigationActivity quiz = open(1, 1, 0);
        assertEquals(View.GONE, quiz.findViewById(R.id.takePartButton).getVisibility());
        // For a quiz the entries list holds its two questions, each with its choices in
        // parentheses.
        assertEquals("Who published the first algorithm? (Ada Lovelace / Alan Turing)", text(row(quiz.findViewById(R.id.entriesList), 2, 0)));
        View first = row(quiz.findViewById(R.id.participantsList), 2, 0);
        assertEquals("Grace Hopper", text(first));
        assertEquals("20", ((TextView) first.findViewById(R.id.rowAction)).getText().toString());
        // The tap adds the attendee profile sheet to the activity's fragment manager; its name
        // fills in asynchronously, hence the wait.
        first.performClick();
        ShadowLooper.idleMainLooper();
        bottomsheets.AttendeeProfileBottomSheet profile = (bottomsheets.AttendeeProfileBottomSheet)
                quiz.getSupportFragmentManager().findFragmentByTag(bottomsheets.AttendeeProfileBottomSheet.TAG);
        TextView name = profile.requireView().findViewById(R.id.attendeeName);
        AppTestSupport.waitUntil("profile", () -> "Grace Hopper".equals(name.getText().toString()));
    }
}
