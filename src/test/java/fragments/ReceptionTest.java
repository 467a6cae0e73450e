/*
 * Drives a signed-in MainActivity to the RECEPTION tab and checks its sponsor banner list of two
 * items. Tapping banner 0 starts an ACTION_VIEW intent for its link, disables the row for 500 ms,
 * and sends one analytics request with sponsor ad id "1" through the activity-scoped
 * SponsorAdAnalyticsViewModel. Tapping it again adds no entry to main.selections. Banner 1 adds
 * the second selection and opens the exhibitor booth fragment.
 */
package fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torritra.bdc2023.AppTestSupport;
import com.torritra.bdc2023.R;
import com.torritra.ui.activity.main.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** The RECEPTION tab: its sponsor banners, each tracked once, opening their link or their booth. */
@RunWith(RobolectricTestRunner.class)
public class ReceptionTest {
    /**
     * Rule wrapping each test, so the AppTestSupport backend is in place before the activity is
     * built.
     */
    @Rule
    public final AppTestSupport.Backend backend = new AppTestSupport.Backend();

    @Test
    public void theReceptionsBannersOpenTheirLinkOrBoothAndAreTrackedOnce() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, AppTestSupport.signIn("ada@example.com", "analytical", 101)).setup().get();
        // The tab navigation and the looper idle sit inside the condition, so each check repeats
        // them until the fragment in layout_inflate is a ReceptionFragment.
        AppTestSupport.waitUntil("reception", () -> {
            main.navigateToTab("RECEPTION", null);
            ShadowLooper.idleMainLooper();
            return main.getSupportFragmentManager().findFragmentById(R.id.layout_inflate) instanceof ReceptionFragment;
        });
        View reception = main.getSupportFragmentManager().findFragmentById(R.id.layout_inflate).requireView();
        assertEquals("Reception", ((TextView) reception.findViewById(R.id.receptionTitle)).getText().toString());
        RecyclerView banners = reception.findViewById(R.id.sponsorBanners);
        assertEquals(2, banners.getAdapter().getItemCount()); // the feed's banner is not the reception's
        // A RecyclerView only creates view holders during layout, so this exact 800x800 pass is
        // what lets findViewHolderForAdapterPosition below return rows instead of null.
        banners.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        banners.layout(0, 0, 800, 800);

        View link = banners.findViewHolderForAdapterPosition(0).itemView;
        link.performClick();
        Intent opened = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("http://compiler.example/tour", opened.getDataString());
        // The click locks the row; after 500 ms of main-looper time it must be enabled again.
        assertFalse(link.isEnabled());
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertTrue(link.isEnabled());
        // ViewModelProvider on the activity returns the activity-scoped instance, so this is the
        // view model that records the banner's tracking request.
        com.torritra.viewmodels.sponsorAd.SponsorAdAnalyticsViewModel analytics = new androidx.lifecycle.ViewModelProvider(main).get(com.torritra.viewmodels.sponsorAd.SponsorAdAnalyticsViewModel.class);
        AppTestSupport.waitUntil("tracked at the backend", () -> analytics.analyticsRequest.getValue() != null);
        assertEquals("1", analytics.analyticsRequest.getValue().getSponsorAdId());
        // A second tap after tracking leaves selections at 1, which is the "tracked once" rule.
        link.performClick();
        assertEquals(1, main.selections.size());

        // The second banner leads to a booth rather than a link; idling the looper lets the
        // fragment transaction commit before the tag lookup.
        banners.findViewHolderForAdapterPosition(1).itemView.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(2, main.selections.size());
        assertNotNull(main.getSupportFragmentManager().findFragmentByTag(app.dorterex.ExhibitorBoothFragment.Factory.getTAG()));
    }
}
