/*
 * Drives the session detail screen under Robolectric against the test backend rule. Each test
 * signs in through the main screen, waits for the event's data to reach the preference store, then
 * builds the session screen for a session id and works its views. Helpers open that screen, read
 * the HTML the player WebView was given through loadDataWithBaseURL, and fire the description's
 * clickable spans by their visible text. The assertions check view visibility, intents taken from
 * the activity shadow, toasts, fragments found by tag and the javascript URLs sent to the player.
 */
package com.torritra.ui.activity.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spannable;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.common.ui.PreferenceStore;
import app.session.listeners.NextClipHandler;
import app.ui.sessions.SessionListDetailBottomSheetFragment;

import bottomsheets.FeedbackDialogFragment;

import com.google.android.material.tabs.TabLayout;
import com.torritra.bdc2023.AppTestSupport;
import com.torritra.bdc2023.R;
import com.torritra.models.tagging.EntityHoverRoomResponse;
import com.torritra.ui.activity.main.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The session screen's own controls: its message input and notice, share, info, more and close; its
 * video's player page, its description's links and its upcoming sessions.
 */
@RunWith(RobolectricTestRunner.class)
public class SessionDetailTest {
    /**
     * JUnit needs a rule field to be public, and it wraps every test method in this class; the
     * screens opened below reach the backend this rule provides.
     */
    @Rule
    public final AppTestSupport.Backend backend = new AppTestSupport.Backend();

    /**
     * Kept in a field so a test that opens more session screens can build their intents from the
     * same signed-in main activity, as the stream test does.
     */
    private MainActivity main;

    /**
     * Signs in, then builds the session screen only after two preference keys are non-empty: the
     * user's role and the event's state entry, which is keyed by event id (for event 101 that is
     * STATE_CALL_101). It returns once the title view has text. Before that it drains every intent
     * the session's shadow has recorded, so a later getNextStartedActivity sees only what the
     * test's own taps started.
     */
    private SessionDetailActivity open(String email, String password, int eventId, String sessionId) {
        main = Robolectric.buildActivity(MainActivity.class, AppTestSupport.signIn(email, password, eventId)).setup().get();
        // getString with an empty default makes a key that is not yet stored read as empty, so the
        // wait keeps polling until both values arrive.
        AppTestSupport.waitUntil("event", () -> !PreferenceStore.getInstance(main).getString("USER_ROLE", "").isEmpty()
                && !PreferenceStore.getInstance(main).getString("STATE_CALL_" + eventId, "").isEmpty());
        // The session screen gets only the sessionId extra, built from the main activity's
        // context; setup takes it through create, start and resume.
        SessionDetailActivity session = Robolectric.buildActivity(SessionDetailActivity.class, new Intent(main, SessionDetailActivity.class).putExtra("sessionId", sessionId)).setup().get();
        AppTestSupport.waitUntil("session", () -> ((TextView) session.findViewById(R.id.sessionTitle)).getText().length() > 0);
        // what the main screen started before (onboarding, the agenda's tab) is not the session's
        while (shadowOf(session).getNextStartedActivity() != null) {
        }
        return session;
    }

    /**
     * Event 101 as the first user, session 1: its title starts the share text, and its player,
     * links and upcoming sessions are the ones checked below.
     */
    private SessionDetailActivity openKeynote() {
        return open("ada@example.com", "analytical", 101, "1");
    }

    /** The player page that the session's player has loaded, once it has. */
    private static String playerPage(SessionDetailActivity session) {
        // Robolectric's WebView shadow records the last loadDataWithBaseURL call. The wait ends at
        // the first such call, and the returned data is the HTML handed to the view, not a URL
        // that was loaded.
        WebView player = session.findViewById(R.id.playerWebView);
        AppTestSupport.waitUntil("player page", () -> shadowOf(player).getLastLoadDataWithBaseURL() != null);
        return shadowOf(player).getLastLoadDataWithBaseURL().data;
    }

    /** Taps the link of the session's description that reads text. */
    private static void tapLink(SessionDetailActivity session, String text) {
        TextView description = session.findViewById(R.id.sessionDescription);
        // The cast requires the description's text to be a Spannable; plain text would throw
        // ClassCastException here.
        Spannable spannable = (Spannable) description.getText();
        for (ClickableSpan span : spannable.getSpans(0, spannable.length(), ClickableSpan.class)) {
            // Calls onClick directly on every span whose covered text equals the argument exactly.
            // Several spans with the same text would each fire, and text with no span does
            // nothing.
            if (spannable.subSequence(spannable.getSpanStart(span), spannable.getSpanEnd(span)).toString().equals(text)) span.onClick(description);
        }
    }

    @Test
    public void theInputOpensSendsToTheSessionsChatAndCloses() {
        SessionDetailActivity session = openKeynote();
        View notice = session.findViewById(R.id.noticeView);
        assertEquals(View.VISIBLE, notice.getVisibility());
        // The notice is dismissed by tapping it, before the input is used.
        notice.performClick();
        assertEquals(View.GONE, notice.getVisibility());

        EditText input = session.findViewById(R.id.sessionMessageInput);
        View arrow = session.findViewById(R.id.toggleArrow), send = session.findViewById(R.id.sessionSendButton);
        assertEquals(View.GONE, input.getVisibility());
        // The toggle arrow shows the input and the send button together; a second tap at the end
        // hides both and the input hint.
        arrow.performClick();
        assertEquals(View.VISIBLE, input.getVisibility());
        assertEquals(View.VISIBLE, send.getVisibility());
        input.setText("Hello from the keynote");
        send.performClick();
        // The input being cleared is taken as the sign that the send finished.
        AppTestSupport.waitUntil("sent", () -> input.getText().length() == 0);
        ((TabLayout) session.findViewById(R.id.sessionDetailTabs)).getTabAt(1).select();
        // This runs after tab index 1 (the chat) is selected; the message list exists only once
        // that tab's view is in place, hence the null check. The wait ends when the chat holds
        // exactly three items, the count the test takes as including the sent message.
        AppTestSupport.waitUntil("in the session's chat", () -> {
            RecyclerView chat = session.findViewById(R.id.messageList);
            return chat != null && chat.getAdapter().getItemCount() == 3;
        });
        arrow.performClick();
        assertEquals(View.GONE, input.getVisibility());
        assertEquals(View.GONE, send.getVisibility());
        assertEquals(View.GONE, session.findViewById(R.id.inputHint).getVisibility());
    }

    @Test
    public void shareInfoMoreAndClose() {
        SessionDetailActivity session = openKeynote();
        session.findViewById(R.id.shareButton).performClick();
        // Share starts a chooser. Its wrapped intent's text starts with the session title and a
        // newline.
        Intent chooser = shadowOf(session).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertTrue(((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT).startsWith("Opening keynote\n"));

        session.findViewById(R.id.infoButton).performClick();
        // Info adds the sheet fragment asynchronously, so it is looked up by its tag inside a
        // wait.
        AppTestSupport.waitUntil("sheet", () -> session.getSupportFragmentManager().findFragmentByTag(SessionListDetailBottomSheetFragment.TAG) != null);

        TextView description = session.findViewById(R.id.sessionDescription);
        // The description starts folded to three lines; More lifts the limit to Integer.MAX_VALUE.
        assertEquals(3, description.getMaxLines());
        session.findViewById(R.id.moreButton).performClick();
        assertEquals(Integer.MAX_VALUE, description.getMaxLines());

        session.findViewById(R.id.closeButton).performClick();
        assertTrue(session.isFinishing());
    }

    @Test
    public void theLiveEventsNextClipPlaysAndPlayPauseTogglesIt() {
        SessionDetailActivity session = openKeynote();
        // Session 1's player page embeds the video by its source URL. JavaScript has to be on for
        // the play and pause calls sent later as javascript: URLs.
        assertTrue(playerPage(session).contains("src=\"https://player.vimeo.com/video/76979871\""));
        WebView player = session.findViewById(R.id.playerWebView);
        assertTrue(player.getSettings().getJavaScriptEnabled());
        // Reads the activity's isMuxObserverAdded flag directly; it must be set once the player is
        // set up.
        assertTrue(session.isMuxObserverAdded);

        View playPause = session.findViewById(R.id.playPause), controls = session.findViewById(R.id.playerControls);
        playPause.performClick();
        // Until the page reports full progress, a tap sends nothing to the WebView, so no URL has
        // been loaded yet.
        assertEquals(null, shadowOf(player).getLastLoadedUrl());
        // Feeding progress 100 through the chrome client marks the page as ready. From then on the
        // taps alternate, pause first and then play.
        shadowOf(player).getWebChromeClient().onProgressChanged(player, 100);
        playPause.performClick();
        assertEquals("javascript:pause();", shadowOf(player).getLastLoadedUrl());
        playPause.performClick();
        assertEquals("javascript:play();", shadowOf(player).getLastLoadedUrl());
        // Three seconds of main-looper time lets the controls hide on their own; the next tap
        // brings them back.
        org.robolectric.shadows.ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(View.GONE, controls.getVisibility());
        playPause.performClick();
        assertEquals(View.VISIBLE, controls.getVisibility());

        playPause.performClick();
        // A CLOSE_SYSTEM_DIALOGS broadcast with reason homekey, as the system sends on the Home
        // key, must end with a pause call to the player.
        session.sendBroadcast(new android.content.Intent("android.intent.action.CLOSE_SYSTEM_DIALOGS").putExtra("reason", "homekey"));
        // Idling delivers the broadcast before the last URL is read.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertEquals("javascript:pause();", shadowOf(player).getLastLoadedUrl());
    }

    @Test
    public void aStreamPlaysInTheMuxPageAVimeoIdInItsFrameAndAnEmbedAsItIs() {
        // Session 2 is played from a live stream player page with its playback id as an attribute,
        // and the picture-in-picture button stays hidden.
        SessionDetailActivity stream = open("ada@example.com", "analytical", 101, "2");
        String page = playerPage(stream);
        assertTrue(page.contains("<mux-player\nstream-type=\"live\"playback-id=\"hybrid42\""));
        assertEquals(View.GONE, stream.findViewById(R.id.ivPip).getVisibility());
        // Sessions 3 and 4 reuse the signed-in main activity from the field instead of signing in
        // again.
        SessionDetailActivity vimeo = Robolectric.buildActivity(SessionDetailActivity.class, new Intent(main, SessionDetailActivity.class).putExtra("sessionId", "3")).setup().get();
        // A video id is put into a full-size iframe, and the picture-in-picture button is shown.
        assertTrue(playerPage(vimeo).contains("<iframe height='100%' width='100%' src=\"https://player.vimeo.com/video/76979871\""));
        assertEquals(View.VISIBLE, vimeo.findViewById(R.id.ivPip).getVisibility());
        SessionDetailActivity embed = Robolectric.buildActivity(SessionDetailActivity.class, new Intent(main, SessionDetailActivity.class).putExtra("sessionId", "4")).setup().get();
        // An embed is passed through unchanged as the whole page.
        assertEquals("<iframe src=\"https://www.youtube.com/embed/types4all\"></iframe>", playerPage(embed));
    }

    @Test
    public void theNextClipsErrorsAreShown() {
        SessionDetailActivity session = openKeynote();
        // Takes any toast shown while opening, so the reads below see only the handler's toasts.
        AppTestSupport.takeToast(session);
        // The handler is fed raw bodies directly. An empty JSON object gives the no-live-clip
        // message, and text that is not JSON gives the not-playable one.
        new NextClipHandler(session, 0).onResponse("{}");
        // The toast is posted to the main looper, so it is idled before reading.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertEquals(session.getString(R.string.NO_LIVE_CLIP), AppTestSupport.takeToast(session));
        new NextClipHandler(session, 0).onResponse("not json");
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertEquals(session.getString(R.string.VIDEO_NOT_PLAYABLE), AppTestSupport.takeToast(session));
    }

    @Test
    public void taggedLinksOpenTheirSessionOrRoomAndOtherLinksTheBackendsPage() {
        SessionDetailActivity session = openKeynote();
        // A link tagged with a session opens that session; the started intent's sessionId extra is
        // 2.
        tapLink(session, "Designing for hybrid audiences");
        // peek only waits for the start without consuming it; get then takes the intent, so the
        // next wait sees only the next start.
        AppTestSupport.waitUntil("session 2", () -> shadowOf(session).peekNextStartedActivity() != null);
        assertEquals("2", shadowOf(session).getNextStartedActivity().getStringExtra("sessionId"));

        // An untagged link opens a VIEW intent on its URL.
        tapLink(session, "the programme");
        AppTestSupport.waitUntil("browser", () -> shadowOf(session).peekNextStartedActivity() != null);
        Intent browser = shadowOf(session).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://example.org/programme", browser.getDataString());

        // A room link starts an intent with NavigateTo set to ROOMS, the room response parcelable
        // (id r1) and the agenda as source, and it finishes the session screen.
        tapLink(session, "Demo Room");
        AppTestSupport.waitUntil("rooms", () -> shadowOf(session).peekNextStartedActivity() != null);
        Intent rooms = shadowOf(session).getNextStartedActivity();
        assertEquals("ROOMS", rooms.getStringExtra("NavigateTo"));
        assertEquals("r1", ((EntityHoverRoomResponse) rooms.getParcelableExtra("TAG_ENTITY_RESPONSE_DATA")).id);
        assertEquals("agenda", rooms.getStringExtra("TAG_ENTITY_SOURCE"));
        assertTrue(session.isFinishing());
    }

    @Test
    public void aLinkToASectionTheEventLacksIsNotAccessible() {
        // Event 102 as the second user: session 21's description links to the lounge, a section
        // that event lacks.
        SessionDetailActivity session = open("alan@example.com", "enigma", 102, "21");
        AppTestSupport.takeToast(session);
        tapLink(session, "the lounge");
        // The refusal is a custom toast view, so the wait looks for its message view in the decor;
        // no activity is started.
        AppTestSupport.waitUntil("refused", () -> session.getWindow().getDecorView().findViewById(R.id.tvToastMessage) != null);
        assertEquals(session.getString(R.string.LOUNGE_NOT_ACCESSIBLE), AppTestSupport.takeToast(session));
        assertEquals(null, shadowOf(session).getNextStartedActivity());
    }

    @Test
    public void theUpcomingSessionsShowFoldAndOneAsksForFeedback() {
        SessionDetailActivity session = openKeynote();
        RecyclerView upcoming = session.findViewById(R.id.rvUpcoming);
        // The upcoming block becomes visible only once its data has arrived; its heading counts
        // the three sessions.
        AppTestSupport.waitUntil("upcoming", () -> session.findViewById(R.id.upcomingLayout).getVisibility() == View.VISIBLE);
        assertEquals("Up next: 3 sessions", ((TextView) session.findViewById(R.id.tvUpcomingNext)).getText().toString());
        assertEquals(3, upcoming.getAdapter().getItemCount());
        // Measuring and laying out at a fixed 2400 by 400 makes the RecyclerView bind its rows, so
        // a view holder exists for position 0.
        upcoming.measure(View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        upcoming.layout(0, 0, 2400, 400);
        assertEquals("Designing for hybrid audiences", ((TextView) upcoming.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.resultText)).getText().toString());
        // Tapping the first upcoming session adds the feedback dialog fragment once the main
        // looper runs.
        upcoming.findViewHolderForAdapterPosition(0).itemView.performClick();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertNotNull(session.getSupportFragmentManager().findFragmentByTag(FeedbackDialogFragment.TAG));

        // The header folds the list, and See all finishes the session screen.
        session.findViewById(R.id.upcomingHeader).performClick();
        assertEquals(View.GONE, upcoming.getVisibility());
        session.findViewById(R.id.upcomingSeeAll).performClick();
        assertTrue(session.isFinishing());
    }
}
