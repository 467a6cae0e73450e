/*
 * Helpers shared by the Robolectric tests. A JUnit rule starts a backend server on a free loopback
 * port and points the app's static URLs at it. signIn goes through the login screen, and post
 * sends raw JSON to the server. The remaining helpers read messages and visible texts from the
 * view tree and save screenshots. startBackend must run before any activity is built, because it
 * also resets static app state that would otherwise carry over from an earlier test. waitUntil is
 * the common way to let main-looper callbacks run while background work finishes.
 */
package com.torritra.bdc2023;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.common.ui.PreferenceStore;
import com.torritra.di.Store;
import config.SessionState;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowLooper;

import server.BackendServer;

/** Starts the backend stand-in on a free loopback port and points the app at it. */
public final class AppTestSupport {
    private AppTestSupport() {
    }

    /** The backend stand-in for one test. */
    public static final class Backend extends org.junit.rules.ExternalResource {
        private BackendServer server;

        @Override
        protected void before() throws IOException {
            // Runs before each test method, so server stays null until then and server() is only
            // meaningful inside a test.
            server = startBackend();
        }

        @Override
        protected void after() {
            // ExternalResource calls after() in a finally block, so the server is stopped even
            // when the test fails.
            server.stop();
        }

        public BackendServer server() {
            return server;
        }
    }

    public static BackendServer startBackend() throws IOException {
        // Port 0 lets the system pick any free port, and both URLs are built from the ports read
        // back, so no fixed port is needed.
        BackendServer server = BackendServer.start(0);
        // These fields are static, so each new server replaces the previous test's URLs; the
        // trailing slash lets tests join a relative path directly, as the full video test does
        // with baseurl plus a media path.
        Store.baseurl = "http://127.0.0.1:" + server.port() + "/";
        Store.socketUrl = "http://127.0.0.1:" + server.socketPort() + "/";
        // static state of the app outlives one test's application
        PreferenceStore.instance = null;
        // Both flags go back to false so that one test's values of these static fields do not
        // reach the next test.
        SessionState.sessionExpired = false;
        SessionState.appUpdateChecked = false;
        return server;
    }

    /** Fills in and sends the sign-in form of a login screen. */
    public static void fillSignIn(android.app.Activity login, String email, String password) {
        ((TextView) login.findViewById(R.id.etEmail)).setText(email);
        ((TextView) login.findViewById(R.id.etPassword)).setText(password);
        // The click only starts the sign-in, and its result arrives asynchronously; signIn waits
        // for it through waitUntil.
        login.findViewById(R.id.btnLogin).performClick();
    }

    /** Signs in to an event through the login screen; returns the intent it opens the main screen with. */
    public static android.content.Intent signIn(String email, String password, int eventId) {
        // The event id travels in the "event" extra as an EventListItem whose other fields are
        // left empty or null.
        android.content.Intent intent = new android.content.Intent()
                .putExtra("event", new com.torritra.models.event_list.EventListItem(eventId, "", null, null, null, null));
        com.torritra.ui.activity.login.LoginActivity login =
                org.robolectric.Robolectric.buildActivity(com.torritra.ui.activity.login.LoginActivity.class, intent).setup().get();
        fillSignIn(login, email, password);
        // A successful sign-in finishes the login activity, so isFinishing is the signal; a
        // rejected login ends in an AssertionError after 10 s.
        waitUntil("signed in", login::isFinishing);
        // Robolectric records started activities without launching them, so the test receives the
        // recorded intent and builds the next screen from it itself.
        return org.robolectric.Shadows.shadowOf(login).getNextStartedActivity();
    }

    /** Sends {"payload":{"data":data}} to the backend stand-in; returns its answer. */
    public static String post(BackendServer server, String path, String data) throws IOException {
        // Talks straight to the server's HTTP port, bypassing the app.
        java.net.HttpURLConnection connection = (java.net.HttpURLConnection)
                new java.net.URL("http://127.0.0.1:" + server.port() + path).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        // data is spliced in unchanged, so it must already be valid JSON; for example, {"a":1} is
        // sent as {"payload":{"data":{"a":1}}}.
        connection.getOutputStream().write(("{\"payload\":{\"data\":" + data + "}}").getBytes(java.nio.charset.StandardCharsets.UTF_8));
        // getInputStream throws an IOException on an error status, so a rejected post fails the
        // calling test.
        try (java.io.InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        }
    }

    /** The text of the app's in-window message on activity (null when none shows), which is taken off so that the next one can be read. */
    public static String takeToast(android.app.Activity activity) {
        TextView message = activity.getWindow().getDecorView().findViewById(com.torritra.bdc2023.R.id.tvToastMessage);
        if (message == null) return null;
        ((ViewGroup) activity.getWindow().getDecorView()).removeView(message);
        // Removing the view first means a later call finds the next message instead of this one;
        // the removed view's text can still be read.
        return message.getText().toString();
    }

    /** The device's gallery (MediaStore's images) holds the one picture. */
    public static void galleryHolds(File picture) {
        // Registering under the "media" authority makes MediaStore queries in this test return
        // this provider's cursor.
        org.robolectric.shadows.ShadowContentResolver.registerProviderInternal("media", new android.content.ContentProvider() {
            @Override public boolean onCreate() { return true; }
            @Override public android.database.Cursor query(android.net.Uri uri, String[] columns, String selection, String[] args, String order) {
                // addRow needs exactly one value per column, so callers must ask for a single
                // column; that one column holds the picture's path.
                android.database.MatrixCursor pictures = new android.database.MatrixCursor(columns);
                pictures.addRow(new Object[] {picture.getPath()});
                return pictures;
            }
            // The tests use only query, so the remaining operations return nothing useful.
            @Override public String getType(android.net.Uri uri) { return null; }
            @Override public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues values) { return null; }
            @Override public int delete(android.net.Uri uri, String selection, String[] args) { return 0; }
            @Override public int update(android.net.Uri uri, android.content.ContentValues values, String selection, String[] args) { return 0; }
        });
    }

    /** Runs the main looper until the condition holds (at most 10 s). */
    public static void waitUntil(String what, BooleanSupplier condition) {
        // The 10 000 ms deadline is wall-clock time, because background threads such as network
        // calls run in real time while the main looper waits.
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
            // Runs pending main-looper tasks so that callbacks posted from background threads are
            // delivered; the 10 ms sleep then gives those threads time to progress.
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interruption becomes a test failure instead of being swallowed.
                throw new AssertionError(e);
            }
        }
        // One more idle after the condition holds runs whatever was posted together with the last
        // change.
        ShadowLooper.idleMainLooper();
    }

    /** The texts of the visible text views under root, in layout order. */
    public static List<String> visibleTexts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // An INVISIBLE or GONE view hides its whole subtree, so the recursion stops at it.
        if (view.getVisibility() != View.VISIBLE) return;
        // Empty texts are skipped. Buttons count because they are TextViews. The walk visits a
        // parent before its children, in child order.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }

    public static File screenshot(View decor, String name) throws IOException {
        // Measuring with EXACTLY specs at the window's current size lays the tree out even if no
        // frame has been drawn; a zero-sized window would make createBitmap throw.
        decor.measure(View.MeasureSpec.makeMeasureSpec(decor.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(decor.getHeight(), View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, decor.getWidth(), decor.getHeight());
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and a second call with the same name
        // overwrites the file.
        File out = new File("target/screenshots/" + name + ".png");
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        return out;
    }
}
