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

/** A session's Q&A tab: its questions paged on scroll, and an asker's profile. */
@RunWith(RobolectricTestRunner.class)
public class SessionQnaTest {
    @Rule
    public final AppTestSupport.Backend backend = new AppTestSupport.Backend();

    private static RecyclerView laidOut(SessionQnaFragment qna, int rows) {
        RecyclerView list = qna.getBinding().list;
        AppTestSupport.waitUntil("questions", () -> list.getAdapter().getItemCount() == rows && !qna.isLoading);
        NestedScrollView scroll = (NestedScrollView) qna.requireView();
        scroll.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        scroll.layout(0, 0, 800, 300);
        return list;
    }

    @Test
    public void aSessionsQuestionsArePagedOnScrollAndAnAskerOpensTheirProfile() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, AppTestSupport.signIn("ada@example.com", "analytical", 101)).setup().get();
        SessionDetailActivity session = Robolectric.buildActivity(SessionDetailActivity.class,
                new Intent(main, SessionDetailActivity.class).putExtra("sessionId", "1")).setup().get();
        ((TabLayout) session.findViewById(R.id.sessionDetailTabs)).getTabAt(2).select();
        ShadowLooper.idleMainLooper();
        SessionQnaFragment qna = (SessionQnaFragment) session.getSupportFragmentManager().findFragmentById(R.id.sessionDetailContainer);
        RecyclerView list = laidOut(qna, 10);
        ((NestedScrollView) qna.requireView()).scrollTo(0, 100000);
        assertEquals(View.VISIBLE, qna.getBinding().loaderView.getVisibility());
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        laidOut(qna, 12);
        assertFalse(qna.hasMorePages);
        assertEquals("Does it run on Arm?", ((TextView) list.findViewHolderForAdapterPosition(10).itemView.findViewById(R.id.rowText)).getText().toString());

        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rowAction).performClick();
        ShadowLooper.idleMainLooper();
        bottomsheets.AttendeeProfileBottomSheet profile = (bottomsheets.AttendeeProfileBottomSheet)
                session.getSupportFragmentManager().findFragmentByTag(bottomsheets.AttendeeProfileBottomSheet.TAG);
        TextView name = profile.requireView().findViewById(R.id.attendeeName);
        AppTestSupport.waitUntil("profile", () -> "Alice Adams".equals(name.getText().toString()));
        assertEquals("Designer at Studio 3", ((TextView) profile.requireView().findViewById(R.id.attendeeDesignation)).getText().toString());
    }
}
