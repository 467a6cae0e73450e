/*
 * Robolectric test that feeds next-live-clip answers straight into
 * WelcomeVideoRequest.parseNetworkResponse and reads the texts the welcome video screen then
 * shows.
 */
package app.ui.callbacks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import com.android.volley.NetworkResponse;
import com.torritra.bdc2023.AppTestSupport;
import com.torritra.bdc2023.R;
import com.torritra.ui.activity.WelcomeVideoActivity;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The next-live-clip answers that the welcome video can't play. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeVideoRequestTest {
    /** The messages the screen shows after the answer. */
    private static List<String> parsed(WelcomeVideoActivity video, String answer) {
        // The request gets empty and null arguments because only the parsing of the body is
        // exercised here.
        new WelcomeVideoRequest(video, "", null, null).parseNetworkResponse(new NetworkResponse(answer.getBytes(StandardCharsets.UTF_8)));
        return AppTestSupport.visibleTexts(video.getWindow().getDecorView());
    }

    @Test
    public void anAnswerWithoutAClipOrNotJsonSaysSoAndPlaysNothing() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WelcomeVideoActivity.class).putExtra("SESSION_VIDEO_TYPE", "VIMEO").putExtra("SESSION_VIDEO_ID", "1");
        WelcomeVideoActivity video = Robolectric.buildActivity(WelcomeVideoActivity.class, intent).setup().get();
        String wrong = video.getString(R.string.SOMETHING_WENT_WRONG);
        // The counts add up on the same screen: a clip that is not a string adds the error text
        // once, and the non-JSON body adds it a second time, because earlier messages stay
        // visible.
        assertEquals(1, Collections.frequency(parsed(video, "{\"next_live_clip\": 5}"), wrong));
        assertEquals(2, Collections.frequency(parsed(video, "<html>"), wrong));
        assertTrue(parsed(video, "{}").contains(video.getString(R.string.NO_LIVE_CLIP)));
        // None of the three answers clears the flag that says the next clip should play.
        assertTrue(video.getShouldPlayNextClip());
    }
}
