/*
 * Opens the notification dialog from MainActivity's header icon and checks its two rows. The first
 * row's text joins title and body with a newline. Tapping it starts SessionDetailActivity with
 * sessionId "1". The second row opens the exhibitor booth fragment. The row helper taps the icon
 * again on each call, so each row is read from a newly shown dialog.
 */
package notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torritra.bdc2023.AppTestSupport;
import com.torritra.bdc2023.R;
import com.torritra.ui.activity.main.MainActivity;
import com.torritra.ui.activity.session.SessionDetailActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/** The header's notifications: the user's notifications from the stand-in, each opening its session or booth. */
@RunWith(RobolectricTestRunner.class)
public class NotificationTest {
    @Rule
    public final AppTestSupport.Backend backend = new AppTestSupport.Backend();

    /**
     * Taps the header icon, finds the dialog by TAG after the transaction commits, waits for both
     * notifications, then lays out the list so the holder at position exists.
     */
    private static View row(MainActivity main, int position) {
        main.findViewById(R.id.imgNotification).performClick();
        ShadowLooper.idleMainLooper();
        NotificationDialogFragment dialog = (NotificationDialogFragment) main.getSupportFragmentManager().findFragmentByTag(NotificationDialogFragment.TAG);
        RecyclerView list = dialog.requireView().findViewById(R.id.notificationList);
        // The adapter is checked for null first because the list may not have one until the
        // notifications arrive.
        AppTestSupport.waitUntil("notifications", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        list.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 800, 800);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void aNotificationOpensItsSessionOrItsBooth() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, AppTestSupport.signIn("ada@example.com", "analytical", 101)).setup().get();
        View session = row(main, 0);
        assertEquals("The keynote is live\nJoin the opening keynote now.", ((TextView) session.findViewById(R.id.rowText)).getText().toString());
        session.performClick();
        android.content.Intent opened = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(SessionDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("1", opened.getStringExtra("sessionId"));
        // Lets the click's pending work run before the helper taps the icon again.
        ShadowLooper.idleMainLooper();

        row(main, 1).performClick();
        ShadowLooper.idleMainLooper();
        // The booth fragment is looked up by the tag its Factory supplies, so it must have been
        // added with that tag.
        assertNotNull(main.getSupportFragmentManager().findFragmentByTag(app.dorterex.ExhibitorBoothFragment.Factory.getTAG()));
    }
}
