/*
 * Signs in through MainActivity, then opens SessionDetailActivity for session "1". Tapping a
 * speaker's name locks the view for 500 ms and opens their profile sheet, while an anonymous name
 * opens none and leaves its view enabled. The Q&A tab loads 10 questions, and scrolling to the
 * bottom shows the loader and, after 500 ms, adds a last page of 2. Tapping the first question's
 * action opens the asker's attendee profile.
 */
package screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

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
import org.robolectric.shadows.ShadowLooper;

/** A session's screen: a speaker's name, and the Q&A tab with its questions paged on scroll and an asker's profile. */
@RunWith(RobolectricTestRunner.class)
public class SessionQnaTest {
    @Rule
    public final AppTestSupport.Backend backend = new AppTestSupport.Backend();

    /**
     * Waits until the adapter holds the given number of rows and the fragment is not loading. It
     * then lays out the root NestedScrollView at 800x300, short enough that ten rows overflow and
     * a scroll can reach the end. The root must be a NestedScrollView or the cast fails.
     */
    private static RecyclerView laidOut(SessionQnaFragment qna, int rows) {
        RecyclerView list = qna.getBinding().list;
        AppTestSupport.waitUntil("questions", () -> list.getAdapter().getItemCount() == rows && !qna.isLoading);
        NestedScrollView scroll = (NestedScrollView) qna.requireView();
        scroll.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        scroll.layout(0, 0, 800, 300);
        return list;
    }

    /**
     * MainActivity is set up first with the signed-in intent, and its instance is the context of
     * the intent that opens the session screen.
     */
    private static SessionDetailActivity openSession() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, AppTestSupport.signIn("ada@example.com", "analytical", 101)).setup().get();
        return Robolectric.buildActivity(SessionDetailActivity.class, new Intent(main, SessionDetailActivity.class).putExtra("sessionId", "1")).setup().get();
    }

    @Test
    public void aSpeakersNameOpensTheirProfileAndIsLockedForHalfASecond() {
        SessionDetailActivity session = openSession();
        android.view.ViewGroup names = session.findViewById(R.id.sessionSpeakerNames);
        // Speaker names are added as child views once loaded; two are expected.
        AppTestSupport.waitUntil("speakers", () -> names.getChildCount() == 2);
        TextView ada = (TextView) names.getChildAt(0);
        assertEquals("Ada Lovelace", ada.getText().toString());
        ada.performClick();
        // Disabled right after the tap and re-enabled after 500 ms of looper time.
        assertFalse(ada.isEnabled());
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        org.junit.Assert.assertTrue(ada.isEnabled());
        bottomsheets.SpeakerProfileFragment profile = (bottomsheets.SpeakerProfileFragment)
                session.getSupportFragmentManager().findFragmentByTag(bottomsheets.SpeakerProfileFragment.TAG);
        TextView name = profile.requireView().findViewById(R.id.speakerName);
        AppTestSupport.waitUntil("profile", () -> "Ada Lovelace".equals(name.getText().toString()));

        // an "Anonymous" name opens no profile, and the third variant then leaves the view unlocked
        TextView anonymous = new TextView(session);
        // UserNameClickListener takes its name and id as Kotlin Ref.ObjectRef holders, so the test
        // fills their element fields directly.
        kotlin.jvm.internal.Ref.ObjectRef<String> nameRef = new kotlin.jvm.internal.Ref.ObjectRef<>();
        nameRef.element = "anonymous";
        kotlin.jvm.internal.Ref.ObjectRef<String> idRef = new kotlin.jvm.internal.Ref.ObjectRef<>();
        idRef.element = "a-3";
        new app.session.listeners.UserNameClickListener(nameRef, session, idRef, 2).onClick(anonymous);
        ShadowLooper.idleMainLooper();
        org.junit.Assert.assertTrue(anonymous.isEnabled());
        // No attendee profile sheet may have been added for the anonymous name.
        org.junit.Assert.assertNull(session.getSupportFragmentManager().findFragmentByTag(bottomsheets.AttendeeProfileBottomSheet.TAG));
    }

    @Test
    public void aSessionsQuestionsArePagedOnScrollAndAnAskerOpensTheirProfile() {
        SessionDetailActivity session = openSession();
        ((TabLayout) session.findViewById(R.id.sessionDetailTabs)).getTabAt(2).select();
        ShadowLooper.idleMainLooper();
        SessionQnaFragment qna = (SessionQnaFragment) session.getSupportFragmentManager().findFragmentById(R.id.sessionDetailContainer);
        RecyclerView list = laidOut(qna, 10);
        ((NestedScrollView) qna.requireView()).scrollTo(0, 100000);
        assertEquals(View.VISIBLE, qna.getBinding().loaderView.getVisibility());
        // Half a second of looper time lets the next page arrive and loading end.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        laidOut(qna, 12);
        // 10 plus the 2 new rows is the end, so no further page is expected.
        assertFalse(qna.hasMorePages);
        // Position 10 is the first row of the second page.
        assertEquals("Does it run on Arm?", ((TextView) list.findViewHolderForAdapterPosition(10).itemView.findViewById(R.id.rowText)).getText().toString());

        // rowAction on the first question opens its asker's profile sheet, whose fields fill in
        // after their data loads.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rowAction).performClick();
        ShadowLooper.idleMainLooper();
        bottomsheets.AttendeeProfileBottomSheet profile = (bottomsheets.AttendeeProfileBottomSheet)
                session.getSupportFragmentManager().findFragmentByTag(bottomsheets.AttendeeProfileBottomSheet.TAG);
        TextView name = profile.requireView().findViewById(R.id.attendeeName);
        AppTestSupport.waitUntil("profile", () -> "Alice Adams".equals(name.getText().toString()));
        assertEquals("Designer at Studio 3", ((TextView) profile.requireView().findViewById(R.id.attendeeDesignation)).getText().toString());
    }
}
