/*
 * Launches the event list screen under Robolectric against the local backend server that the JUnit
 * rule starts, waits until its list has events, then saves a screenshot of the whole window and
 * prints the visible texts. The rule has to run before the activity is built, because starting the
 * server is also what sets the base URLs the activity calls.
 */
package com.torritra.bdc2023;

import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.torritra.ui.activity.event_list.EventListActivity;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command: the launcher screen against the backend stand-in, a screenshot in
 * target/screenshots/launch.png and the texts on screen printed.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
public class AppLauncherTest {
    /**
     * Starts the backend server before each test and stops it after each test; starting it also
     * points the app's static base and socket URLs at the server's ports.
     */
    @Rule
    public final AppTestSupport.Backend backend = new AppTestSupport.Backend();

    @Test
    public void launchesTheEventList() throws Exception {
        EventListActivity activity = Robolectric.buildActivity(EventListActivity.class).setup().get();
        RecyclerView all = activity.findViewById(R.id.allEventsList);
        // The list fills from the backend asynchronously, so the main looper is pumped until at
        // least one event is bound; otherwise the screenshot would show an empty list.
        AppTestSupport.waitUntil("the events", () -> all.getAdapter().getItemCount() > 0);
        View decor = activity.getWindow().getDecorView();
        File shot = AppTestSupport.screenshot(decor, "launch");
        System.out.println("Screenshot: " + shot.getAbsolutePath());
        System.out.println("On screen:");
        for (String text : AppTestSupport.visibleTexts(decor)) System.out.println("  " + text);
        // The size check only guards that a non-trivial PNG was written.
        assertTrue(shot.length() > 1000);
    }
}
