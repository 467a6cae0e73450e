/*
 * Walks the sign-in path under Robolectric against the rule's backend: a tap on an ongoing event
 * card on the event list, then LoginActivity, then MainActivity. pickFirstEvent opens a fresh
 * event list, taps its first card and returns the intent the list started, so each test can check
 * where the tap led and feed that intent to LoginActivity. Sign-in outcomes are checked through
 * the stored preferences, the next started activity, and the toast-style message view that appears
 * in the window's decor view. The Facebook tests feed Graph responses to the helper's callback
 * directly, without a Facebook session.
 */
package com.torritra.ui.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.common.ui.PreferenceStore;
import app.ui.sessions.LoginInfoDialog;
import com.torritra.bdc2023.AppTestSupport;
import com.torritra.bdc2023.R;
import com.torritra.models.event_list.EventListItem;
import com.torritra.ui.activity.event_list.EventListActivity;
import com.torritra.ui.activity.main.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;


/** From the event list: pick an event, sign in, and pick it again. */
@RunWith(RobolectricTestRunner.class)
public class SignInFlowTest {
    @Rule
    public final AppTestSupport.Backend backend = new AppTestSupport.Backend();

    /** Taps the first ongoing event card (Business Design Conference 2023) and returns the started intent. */
    private Intent pickFirstEvent() {
        // A new event list each call: the second pick in pickSignInAndPickAgain must see the
        // signed-in state.
        EventListActivity list = Robolectric.buildActivity(EventListActivity.class).setup().get();
        RecyclerView cards = list.findViewById(R.id.eventsList);
        AppTestSupport.waitUntil("events", () -> cards.getAdapter().getItemCount() > 0);
        // A RecyclerView creates view holders only when laid out, so without measure and layout
        // the holder lookup below would return null.
        cards.measure(0, 0);
        cards.layout(0, 0, 1000, 300);
        cards.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The list finishes itself once it has routed to the next screen, so its finishing marks
        // the started intent as ready.
        AppTestSupport.waitUntil("routing", list::isFinishing);
        return shadowOf(list).getNextStartedActivity();
    }

    private LoginActivity openLogin(Intent intent) {
        return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
    }

    private void signIn(LoginActivity login, String email, String password) {
        AppTestSupport.fillSignIn(login, email, password);
    }

    private TextView message(LoginActivity login) {
        // The message view exists only once a message is shown, so this returns null before that.
        return login.getWindow().getDecorView().findViewById(R.id.tvToastMessage);
    }

    @Test
    public void pickSignInAndPickAgain() {
        Intent toLogin = pickFirstEvent();
        assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());
        // The picked event travels to the login screen as a serializable "event" extra.
        assertEquals(Integer.valueOf(101), ((EventListItem) toLogin.getSerializableExtra("event")).getId());
        PreferenceStore prefs = PreferenceStore.getInstance(org.robolectric.RuntimeEnvironment.getApplication());
        assertFalse(prefs.getBoolean("IsLoggedIn", true));
        // The pick already stores an access token even though the user is not yet logged in.
        assertFalse(prefs.getString("AccessToken", "").isEmpty());

        LoginActivity login = openLogin(toLogin);
        signIn(login, "ada@example.com", "analytical");
        AppTestSupport.waitUntil("signed in", login::isFinishing);
        // A successful sign-in finishes the login screen and goes to the main screen.
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertTrue(prefs.getBoolean("IsLoggedIn", false));
        assertEquals("Ada", prefs.getString("LoggedInUserFirstName", ""));
        String token = prefs.getString("AccessToken", "");

        Intent second = pickFirstEvent();
        // Once logged in, the same pick skips the login screen and opens the main screen directly.
        assertEquals(MainActivity.class.getName(), second.getComponent().getClassName());
        // The second pick reuses the stored token rather than replacing it.
        assertEquals(token, prefs.getString("AccessToken", ""));
        assertTrue(prefs.getBoolean("IsLoggedIn", false));
    }

    @Test
    public void wrongPasswordShowsTheMessageAndStays() {
        LoginActivity login = openLogin(pickFirstEvent());
        signIn(login, "ada@example.com", "wrong");
        AppTestSupport.waitUntil("message", () -> message(login) != null);
        assertEquals("The email or password is not right for this event.", message(login).getText().toString());
        assertFalse(login.isFinishing());
    }

    @Test
    public void userOfAnotherEventIsRefused() {
        // Builds the login screen for event 102 directly, with a user whose account belongs to
        // another event, so the backend refuses the pair.
        Intent intent = new Intent().putExtra("event", new EventListItem(102, "Product Week", null, null, null, null));
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        signIn(login, "grace@example.com", "cobol");
        AppTestSupport.waitUntil("message", () -> message(login) != null);
        assertFalse(login.isFinishing());
    }

    @Test
    public void emptyFieldAsksForBothAndItsMessageOpensTheHelp() {
        // No event extra: the empty-field check happens before any request, so only idling the
        // main looper is needed.
        LoginActivity login = openLogin(new Intent());
        signIn(login, "ada@example.com", "");
        ShadowLooper.idleMainLooper();
        TextView message = message(login);
        assertEquals(login.getString(R.string.ENTER_EMAIL_AND_PASSWORD), message.getText().toString());
        // The help dialog is absent until the message is tapped, which proves the tap opens it.
        assertNull(login.getSupportFragmentManager().findFragmentByTag(LoginInfoDialog.TAG));
        message.performClick();
        ShadowLooper.idleMainLooper();
        assertNotNull(login.getSupportFragmentManager().findFragmentByTag(LoginInfoDialog.TAG));
        // the message slides in, then dismisses itself after its 3 s
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(1f, message.getAlpha(), 0.01f);
        ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(0f, message.getAlpha(), 0.01f);
    }

    @Test
    public void facebookSignInWithoutAFacebookSessionShowsTheMessage() {
        LoginActivity login = openLogin(pickFirstEvent());
        // Without a Facebook session the button cannot get a profile, so it shows the failure
        // message and stays.
        login.findViewById(R.id.btnFacebook).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(login.getString(R.string.FACEBOOK_LOGIN_FAILED), message(login).getText().toString());
        assertFalse(login.isFinishing());
    }

    @Test
    public void facebookProfileSignsInItsAccountAndAProfileWithoutNameFails() throws Exception {
        LoginActivity login = openLogin(pickFirstEvent());
        // Drives the Graph callback by hand so the test controls the profile JSON the helper
        // receives.
        app.support.ScrollCallbackDispatcher graphCallback = new app.support.ScrollCallbackDispatcher(new social.FacebookLoginHelper(login));
        // A profile with only an id lacks the name fields, so sign-in fails with the Facebook
        // message.
        graphCallback.onCompleted(null, new com.facebook.GraphResponse(new org.json.JSONObject("{\"id\":\"fb-1001\"}"), null));
        ShadowLooper.idleMainLooper();
        assertEquals(login.getString(R.string.FACEBOOK_LOGIN_FAILED), message(login).getText().toString());
        // A complete profile with name and email signs that account in and leads to the main
        // screen.
        graphCallback.onCompleted(null, new com.facebook.GraphResponse(new org.json.JSONObject(
                "{\"id\":\"fb-1001\",\"first_name\":\"Ada\",\"last_name\":\"Lovelace\",\"email\":\"ada@example.com\"}"), null));
        AppTestSupport.waitUntil("signed in", login::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }
}
