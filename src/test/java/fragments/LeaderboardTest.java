/*
 * Robolectric test of the leaderboard: a signed-in user reaches the LEADERBOARD tab, and the test
 * reads the ranking list and the user's own points. It then stops the server and reloads through
 * the fragment's LeaderBoardViewModel to check that the last ranking is shown again alongside the
 * error.
 */
package fragments;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.torritra.bdc2023.AppTestSupport;
import com.torritra.bdc2023.R;
import com.torritra.ui.activity.main.MainActivity;
import com.torritra.viewmodels.leaderboard.LeaderBoardViewModel;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The LEADERBOARD tab of a member of the group that sees it. */
@RunWith(RobolectricTestRunner.class)
public class LeaderboardTest {
    @Rule
    public final AppTestSupport.Backend backend = new AppTestSupport.Backend();

    /**
     * Lays the list out at 800 by 800 so the holder exists, then returns the row's rowText text.
     */
    private static String row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 800, 800);
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.rowText)).getText().toString();
    }

    @Test
    public void theRankingAndTheUsersPointsAndTheCachedRankingWhenTheBackendIsGone() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, AppTestSupport.signIn("grace@example.com", "cobol", 101)).setup().get();
        AppTestSupport.waitUntil("leaderboard", () -> {
            main.navigateToTab("LEADERBOARD", null);
            ShadowLooper.idleMainLooper();
            return main.getSupportFragmentManager().findFragmentById(R.id.layout_inflate) instanceof LeaderboardFragment;
        });
        LeaderboardFragment leaderboard = (LeaderboardFragment) main.getSupportFragmentManager().findFragmentById(R.id.layout_inflate);
        RecyclerView list = leaderboard.requireView().findViewById(R.id.leaderboardList);
        TextView mine = leaderboard.requireView().findViewById(R.id.myPoints);
        // Waits for four ranked rows and a non-empty points line.
        AppTestSupport.waitUntil("ranking", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 4 && mine.length() > 0);
        assertEquals("1. Grace Hopper \u2014 120", row(list, 0));
        assertEquals("2. Ada Lovelace \u2014 95", row(list, 1));
        assertEquals("Your points: 120 (rank 1)", mine.getText().toString());

        backend.server().stop();
        // The current adapter is kept so the wait can see it replaced: after load() the wait needs
        // both a new adapter, holding the cached ranking, and a set error.
        RecyclerView.Adapter<?> fetched = list.getAdapter();
        LeaderBoardViewModel ranking = new ViewModelProvider(leaderboard).get(LeaderBoardViewModel.class);
        ranking.load();
        AppTestSupport.waitUntil("cached ranking, then the error", () -> list.getAdapter() != fetched && ranking.error.getValue() != null);
        assertEquals("1. Grace Hopper \u2014 120", row(list, 0));
        // The error is shown in the tvToastMessage view attached to the activity's decor view.
        assertEquals(main.getString(R.string.SOMETHING_WENT_WRONG), ((TextView) main.getWindow().getDecorView().findViewById(R.id.tvToastMessage)).getText().toString());
    }
}
