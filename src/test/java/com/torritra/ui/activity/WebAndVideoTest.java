/*
 * Robolectric tests, each with a fresh backend server, for the web and video screens. They cover
 * the welcome video that the main screen opens after sign-in: its player page, seek bar and a live
 * event's clip. They also cover the embedded app tab's WebViewFragment and its FileChromeClient,
 * including popups, file-chooser permissions, geolocation and load errors. WebViewActivity and
 * FullVideoActivity's two playback paths are tested too. The helpers sign in through the login
 * screen and build MainActivity from the intent it returns. Event ids 101 and 102 select what the
 * server serves.
 */
package com.torritra.ui.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import app.common.ui.FileChromeClient;

import com.torritra.bdc2023.AppTestSupport;
import com.torritra.bdc2023.R;
import com.torritra.ui.activity.main.MainActivity;
import com.torritra.ui.fragments.embed_your_app.WebViewFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The welcome video after sign-in, the embedded app's page, and the app's web page screen. */
@RunWith(RobolectricTestRunner.class)
public class WebAndVideoTest {
    @Rule
    public final AppTestSupport.Backend backend = new AppTestSupport.Backend();

    /**
     * Builds MainActivity from the intent the login screen started, so it opens as it would after
     * a real sign-in.
     */
    private MainActivity signIn(int eventId) {
        return Robolectric.buildActivity(MainActivity.class, AppTestSupport.signIn("ada@example.com", "analytical", eventId)).setup().get();
    }

    private WelcomeVideoActivity welcomeVideo(MainActivity main) {
        List<Intent> started = new ArrayList<>();
        // The main screen may start other activities first, so each recorded intent is popped and
        // checked until one names WelcomeVideoActivity; the others are discarded.
        AppTestSupport.waitUntil("welcome video", () -> {
            Intent next = shadowOf(main).getNextStartedActivity();
            if (next != null && WelcomeVideoActivity.class.getName().equals(next.getComponent().getClassName())) started.add(next);
            return !started.isEmpty();
        });
        // The list exists only because the lambda can capture effectively final locals and nothing
        // else; the first match is used.
        return Robolectric.buildActivity(WelcomeVideoActivity.class, started.get(0)).setup().get();
    }

    private static String page(WelcomeVideoActivity video) {
        // Returns the HTML last passed to loadDataWithBaseURL; callers must make sure such a load
        // happened, or this throws.
        return shadowOf(video.getBinding().webView).getLastLoadDataWithBaseURL().data;
    }

    private static String message(Activity activity) {
        TextView text = activity.getWindow().getDecorView().findViewById(R.id.tvToastMessage);
        // Unlike AppTestSupport.takeToast, this leaves the message view in place.
        return text == null ? null : text.getText().toString();
    }

    @Test
    public void theWelcomeVideoPlaysAfterSignInAndTheSeekBarMovesIt() {
        WelcomeVideoActivity video = welcomeVideo(signIn(101));
        // The page's HTML embeds the player for the event's video.
        assertTrue(page(video).contains("https://player.vimeo.com/video/76979871"));
        // The duration arrives as a string of seconds; with 200 s, a progress of 25 must give
        // seek(50.0) and the label 00:50.
        video.onDuration("200");
        SeekBar seekBar = video.getBinding().seekBar;
        // A plain setProgress reports fromUser as false, so the bar is marked pressed, as during a
        // drag.
        seekBar.setPressed(true);
        seekBar.setProgress(25);
        assertEquals("javascript:seek(50.0);", shadowOf(video.getBinding().webView).getLastLoadedUrl());
        assertEquals("00:50", ((TextView) video.findViewById(R.id.seekTime)).getText().toString());
        assertEquals(2, video.getPlaybackState());
    }

    @Test
    public void aLiveWelcomeVideoPlaysItsNextLiveClip() {
        WelcomeVideoActivity video = welcomeVideo(signIn(102));
        // The live clip's page loads later than the activity starts, so the test waits until the
        // WebView has been given HTML.
        AppTestSupport.waitUntil("live clip", () -> shadowOf(video.getBinding().webView).getLastLoadDataWithBaseURL() != null);
        assertTrue(page(video).contains("https://player.vimeo.com/video/76979871"));
        assertFalse(video.getShouldPlayNextClip());

    }

    private WebViewFragment embeddedApp(MainActivity main) {
        // Navigation is repeated on each poll, since until it takes effect the container holds
        // some other fragment or none.
        AppTestSupport.waitUntil("embedded app", () -> {
            main.navigateToTab("Embed Your App", null);
            ShadowLooper.idleMainLooper();
            return main.getSupportFragmentManager().findFragmentById(R.id.layout_inflate) instanceof WebViewFragment;
        });
        return (WebViewFragment) main.getSupportFragmentManager().findFragmentById(R.id.layout_inflate);
    }

    @Test
    public void theEmbeddedAppsPopupSlidesUpWithItsPageAndAwayOnClose() {
        MainActivity main = signIn(101);
        WebViewFragment embedded = embeddedApp(main);
        View view = embedded.requireView();
        WebView page = view.findViewById(R.id.webView);
        // The embedded app's page is loaded as HTML data that contains "Sponsor App".
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("Sponsor App"));
        FileChromeClient client = embedded.getChromeClient();
        // A popup request carries a WebViewTransport in a Message bound to the main looper, the
        // shape WebView uses for new windows.
        Message message = Message.obtain(new Handler(Looper.getMainLooper()));
        message.obj = page.new WebViewTransport();
        // Accepting the popup returns true, shows webContainer and puts exactly one child into
        // windowContainer.
        assertTrue(client.onCreateWindow(page, false, true, message));
        assertEquals(View.VISIBLE, view.findViewById(R.id.webContainer).getVisibility());
        assertEquals(1, ((RelativeLayout) view.findViewById(R.id.windowContainer)).getChildCount());

        // Robolectric does not run view animations by itself, so the slide-out is stepped to its
        // start and then past its end; the main-looper idle then delivers the end callback that
        // hides the container.
        client.onCloseWindow(page);
        android.view.animation.Animation slide = view.findViewById(R.id.webContainer).getAnimation();
        slide.getTransformation(0, new android.view.animation.Transformation());
        slide.getTransformation(slide.getDuration() + 1, new android.view.animation.Transformation());
        ShadowLooper.idleMainLooper();
        assertEquals(View.INVISIBLE, view.findViewById(R.id.webContainer).getVisibility());
        // Once the popup is closed, a request without a Message is refused.
        assertFalse(client.onCreateWindow(page, false, true, null));
    }

    private static WebChromeClient.FileChooserParams accepting(String... types) {
        return new WebChromeClient.FileChooserParams() {
            // The tests vary only the accept types; the other methods return neutral values.
            @Override public int getMode() { return MODE_OPEN_MULTIPLE; }
            @Override public String[] getAcceptTypes() { return types; }
            @Override public boolean isCaptureEnabled() { return false; }
            @Override public CharSequence getTitle() { return null; }
            @Override public String getFilenameHint() { return null; }
            @Override public Intent createIntent() { return null; }
        };
    }

    @Test
    public void aFileInputAsksForCameraAndStorageThenHandsTheChosenFileToThePage() {
        MainActivity main = signIn(101);
        WebViewFragment embedded = embeddedApp(main);
        FileChromeClient client = embedded.getChromeClient();
        WebView page = embedded.requireView().findViewById(R.id.webView);
        List<Uri[]> handed = new ArrayList<>();

        // With nothing granted, the chooser is refused and all three permissions are requested;
        // after camera is granted, only the two storage permissions are asked for.
        assertFalse(client.onShowFileChooser(page, handed::add, accepting("image/*")));
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA},
                shadowOf(main).getLastRequestedPermission().requestedPermissions);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        assertFalse(client.onShowFileChooser(page, handed::add, accepting("image/*")));
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                shadowOf(main).getLastRequestedPermission().requestedPermissions);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Once WRITE_EXTERNAL_STORAGE is granted as well, the chooser opens as an ACTION_CHOOSER
        // started for a result.
        assertTrue(client.onShowFileChooser(page, handed::add, accepting("image/*")));
        Intent chooser = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The inner intent asks for any type, even though the page accepted only images.
        assertEquals("*/*", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
        Uri file = Uri.parse("content://files/brochure.pdf");
        // Request code 1 with RESULT_OK hands the picked URI to the page's callback exactly once,
        // after which the client clears its stored callback.
        embedded.onActivityResult(1, Activity.RESULT_OK, new Intent().setData(file));
        assertEquals(1, handed.size());
        assertArrayEquals(new Uri[]{file}, handed.get(0));
        assertNull(client.filePathCallback);
    }

    @Test
    public void locationIsGivenToThePageOnlyWithThePermission() {
        MainActivity main = signIn(101);
        FileChromeClient client = embeddedApp(main).getChromeClient();
        List<Boolean> answers = new ArrayList<>();
        GeolocationPermissions.Callback callback = (origin, allow, retain) -> answers.add(allow);
        // Without ACCESS_FINE_LOCATION the callback is not called and that permission is
        // requested; once it is granted, the callback receives allow = true.
        client.onGeolocationPermissionsShowPrompt("https://sponsor.example", callback);
        assertTrue(answers.isEmpty());
        assertArrayEquals(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, shadowOf(main).getLastRequestedPermission().requestedPermissions);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        client.onGeolocationPermissionsShowPrompt("https://sponsor.example", callback);
        assertEquals(List.of(true), answers);
    }

    @Test
    public void aPageThatFailsSaysSomethingWentWrong() {
        MainActivity main = signIn(101);
        WebView page = embeddedApp(main).requireView().findViewById(R.id.webView);
        // A main-frame GET of the page whose load fails; the error argument passed with it is
        // null.
        android.webkit.WebResourceRequest request = new android.webkit.WebResourceRequest() {
            @Override public Uri getUrl() { return Uri.parse("https://sponsor.example"); }
            @Override public boolean isForMainFrame() { return true; }
            @Override public boolean isRedirect() { return false; }
            @Override public boolean hasGesture() { return false; }
            @Override public String getMethod() { return "GET"; }
            @Override public java.util.Map<String, String> getRequestHeaders() { return java.util.Map.of(); }
        };
        shadowOf(page).getWebViewClient().onReceivedError(page, request, null);
        // The failure shows the generic something-went-wrong message in the main activity's
        // window.
        assertEquals(main.getString(R.string.SOMETHING_WENT_WRONG), message(main));
    }

    @Test
    public void aWebPageShowsInTheAppsOwnScreen() {
        // The address arrives in the "url" extra and is loaded unchanged.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class).putExtra("url", "https://compiler.example/brochure.pdf");
        WebViewActivity screen = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        WebView page = screen.findViewById(R.id.webView);
        assertEquals("https://compiler.example/brochure.pdf", shadowOf(page).getLastLoadedUrl());
        // The loader is hidden once the page has finished loading.
        shadowOf(page).getWebViewClient().onPageFinished(page, "https://compiler.example/brochure.pdf");
        assertEquals(View.GONE, screen.findViewById(R.id.loader).getVisibility());
    }

    private static FullVideoActivity fullVideo(String link) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FullVideoActivity.class).putExtra("videoUrl", link);
        return Robolectric.buildActivity(FullVideoActivity.class, intent).setup().get();
    }

    @Test
    public void aBackendVideoPlaysInExoPlayerFromTheSavedPosition() {
        FullVideoActivity video = fullVideo("media/compiler-tour.mp4");
        // A videoUrl without a scheme is joined to Store.baseurl and played by the ExoPlayer
        // instance, which does not start on its own.
        assertEquals(com.torritra.di.Store.baseurl + "media/compiler-tour.mp4", video.player.getCurrentMediaItem().localConfiguration.uri.toString());
        assertFalse(video.player.getPlayWhenReady());
        // Setting the position before tapping play makes playback start at 1500 ms and hides the
        // icon and thumbnail.
        video.playbackPosition = 1500;
        video.binding.playIcon.performClick();
        assertEquals(View.GONE, video.binding.playIcon.getVisibility());
        assertEquals(View.GONE, video.binding.thumbnailImage.getVisibility());
        assertTrue(video.player.getPlayWhenReady());
        assertEquals(1500, video.player.getCurrentPosition());
    }

    @Test
    public void aDeviceVideoPlaysInTheVideoViewAndItsEndShowsThePlayIconAgain() {
        FullVideoActivity video = fullVideo("file:///sdcard/clip.mp4");
        assertNull(video.player);
        video.binding.playIcon.performClick();
        assertTrue(video.binding.videoView.isPlaying());
        // The completion listener is fired by hand; it brings back the icon and thumbnail and
        // resets the saved position to 0.
        shadowOf(video.binding.videoView).getOnCompletionListener().onCompletion(null);
        assertEquals(View.VISIBLE, video.binding.playIcon.getVisibility());
        assertEquals(View.VISIBLE, video.binding.thumbnailImage.getVisibility());
        assertEquals(0, video.playbackPosition);
    }
}
