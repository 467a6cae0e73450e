/*
 * Web chrome client that serves a WebView's popup windows, location prompts and file-input
 * requests. A popup request gets a new WebView placed in windowContainer while webContainer slides
 * up. Closing slides webContainer down, and ClosingAnimationListener then clears titleView and
 * hides the container. A file chooser request first checks storage and camera permissions. It then
 * builds camera capture intents for the accepted types plus a GET_CONTENT intent, and starts a
 * chooser through the fragment with request code 1. The last capture file path and the page's
 * callback are stored in public fields.
 */
package app.common.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.GeolocationPermissions;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.torritra.application.TorritraApplicationClass;
import com.torritra.di.Store;

import config.EnvironmentConfig;

import com.torritra.bdc2023.R;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FileChromeClient extends WebChromeClient {
    public Activity activity;
    /**
     * Set to a "file:" URI string of the last capture file created in onShowFileChooser. When both
     * an image file and a video file are created, the video path overwrites the image path.
     */
    public String cameraPath;
    /**
     * Holds the callback from the latest onShowFileChooser call that passed the permission check;
     * it is never invoked in this class.
     */
    public ValueCallback<Uri[]> filePathCallback;
    public final String tag;
    public Fragment fragment;
    public TextView titleView;
    /**
     * The sliding panel that wraps the popup: it is made VISIBLE when a window is created and
     * INVISIBLE after the close animation.
     */
    public RelativeLayout webContainer;
    /**
     * Holds at most one popup WebView, because each window creation removes all of its children
     * first.
     */
    public RelativeLayout windowContainer;

    public FileChromeClient(Activity activity, Fragment fragment, RelativeLayout webContainer, RelativeLayout windowContainer, TextView titleView) {
        super();
        this.tag = FileChromeClient.class.getName();
        this.activity = activity;
        this.webContainer = webContainer;
        this.windowContainer = windowContainer;
        this.titleView = titleView;
        this.fragment = fragment;
    }

    /**
     * Maps the request codes used in this class to permissions: 1 is fine location, 2 is write
     * external storage and 3 is camera. Any other code reports false. Comparing with 0 tests for
     * PERMISSION_GRANTED.
     */
    public boolean hasPermission(int permissionCode) {
        switch(permissionCode) {
            case 1: {
                return ContextCompat.checkSelfPermission(this.activity, "android.permission.ACCESS_FINE_LOCATION") == 0;
            }
            case 2: {
                return ContextCompat.checkSelfPermission(this.activity, "android.permission.WRITE_EXTERNAL_STORAGE") == 0;
            }
            case 3: {
                return ContextCompat.checkSelfPermission(this.activity, "android.permission.CAMERA") == 0;
            }
            default: {
                return false;
            }
        }
    }

    // Temp file for a photo capture, named with the event's locale.
    public final File createImageFile() throws IOException {
        // If no shared preference store exists yet, one is created lazily from the application
        // context, named after the app name and Store.eventType. The locale stored for the current
        // event id is then read, falling back to "EN". The locale only affects how the date in the
        // prefix is formatted.
        int eventId = EnvironmentConfig.INSTANCE.getEventId();
        Context context = TorritraApplicationClass.getAppContext();
        if (PreferenceStore.instance == null) {
            PreferenceStore.instance = new PreferenceStore();
            PreferenceStore created = PreferenceStore.instance;
            if (created != null) {
                created.preferences = context.getSharedPreferences("TORRITRA_APP_" + context.getString(R.string.app_name) + '_' + Store.eventType, 0);
            }
        }
        PreferenceStore store = PreferenceStore.instance;
        String language = store != null ? store.getString("LOCALE_BY_EVENT_" + eventId, "EN") : "EN";
        // The prefix is "file_", the formatted date and "_". createTempFile then adds a unique
        // part and the .jpg suffix, and places the file in the public Pictures directory.
        String prefix = "file_" + new SimpleDateFormat("yyyy_mm_ss", new Locale(language)).format(new Date()) + "_";
        return File.createTempFile(prefix, ".jpg", Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES));
    }

    // Temp file for a video capture, named with the event's locale.
    public final File createVideoFile() throws IOException {
        // Same lookup as createImageFile; only the .3gp suffix differs, and the file also goes to
        // the Pictures directory.
        int eventId = EnvironmentConfig.INSTANCE.getEventId();
        Context context = TorritraApplicationClass.getAppContext();
        if (PreferenceStore.instance == null) {
            PreferenceStore.instance = new PreferenceStore();
            PreferenceStore created = PreferenceStore.instance;
            if (created != null) {
                created.preferences = context.getSharedPreferences("TORRITRA_APP_" + context.getString(R.string.app_name) + '_' + Store.eventType, 0);
            }
        }
        PreferenceStore store = PreferenceStore.instance;
        String language = store != null ? store.getString("LOCALE_BY_EVENT_" + eventId, "EN") : "EN";
        String prefix = "file_" + new SimpleDateFormat("yyyy_mm_ss", new Locale(language)).format(new Date()) + "_";
        return File.createTempFile(prefix, ".3gp", Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES));
    }

    @Override
    public void onCloseWindow(WebView window) {
        super.onCloseWindow(window);
        // When the slide finishes, ClosingAnimationListener clears the title and hides
        // webContainer.
        Animation animation = AnimationUtils.loadAnimation(this.activity, com.torritra.bdc2023.R.anim.slide_down);
        this.webContainer.startAnimation(animation);
        animation.setAnimationListener(new ClosingAnimationListener(this));
    }

    @Override
    public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        // Without a message the window is declined. With a message but no transport object, the
        // method still returns true but creates no view.
        if(resultMsg == null) {
            return false;
        }
        if(resultMsg.obj != null) {
            // Clearing windowContainer first keeps only one popup WebView on screen; any earlier
            // popup is dropped.
            this.windowContainer.removeAllViews();
            this.webContainer.setVisibility(View.VISIBLE);
            WebView windowWebView = new WebView(this.activity);
            WebSettings settings = windowWebView.getSettings();
            settings.setJavaScriptEnabled(true);
            settings.setJavaScriptCanOpenWindowsAutomatically(true);
            settings.setSupportMultipleWindows(true);
            settings.setUseWideViewPort(false);
            // Each page that finishes loading in the popup puts its title into titleView.
            windowWebView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView webView, String url) {
                    FileChromeClient.this.titleView.setText(webView.getTitle());
                }
            });
            windowWebView.setLayoutParams(new RelativeLayout.LayoutParams(-1, -1));
            this.windowContainer.addView(windowWebView);
            ((WebView.WebViewTransport)resultMsg.obj).setWebView(windowWebView);
            resultMsg.sendToTarget();
            Animation animation = AnimationUtils.loadAnimation(this.activity, com.torritra.bdc2023.R.anim.slide_up);
            this.webContainer.startAnimation(animation);
        }

        return true;
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        // On API 23 and above without fine location, the runtime permission is requested with code
        // 1 and the callback is not invoked here. Otherwise the origin is granted, with retain set
        // to false so the choice is not remembered.
        if(Build.VERSION.SDK_INT >= 23 && !this.hasPermission(1)) {
            ActivityCompat.requestPermissions(this.activity, new String[]{"android.permission.ACCESS_FINE_LOCATION"}, 1);
        }
        else {
            callback.invoke(origin, true, false);
        }

    }

    @Override
    public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        // Continues only when both write storage (2) and camera (3) are granted. Otherwise it asks
        // for what is missing and returns false.
        if(this.hasPermission(2) && this.hasPermission(3)) {
            boolean includeImage = false;
            boolean includeVideo = false;
            this.filePathCallback = filePathCallback;
            String[] types = fileChooserParams.getAcceptTypes();
            outer:
            for(int i = 0; i < types.length; ++i) {
                for(String type : types[i].split(", ?+")) {
                    switch(type) {
                        case "*/*":
                            includeImage = true;
                            includeVideo = true;
                            break outer;
                        case "video/*":
                            includeVideo = true;
                            break;
                        case "image/*":
                            includeImage = true;
                            break;
                        default:
                            break;
                    }
                }
            }

            if(fileChooserParams.getAcceptTypes().length == 0) {
                includeImage = true;
                includeVideo = true;
            }

            Intent videoIntent = null;
            Intent imageIntent;
            // The image capture intent is kept only if a camera app resolves it and the media file
            // is created; cameraPath and the output URI then point at that file.
            if(includeImage) {
                imageIntent = new Intent("android.media.action.IMAGE_CAPTURE");
                if(imageIntent.resolveActivity(this.activity.getPackageManager()) != null) {
                    File imageFile = null;
                    try {
                        imageFile = MediaFilesKt.createMediaFile(this.activity, true);
                        // The PhotoPath extra carries the same "file:" string that cameraPath
                        // receives below.
                        imageIntent.putExtra("PhotoPath", "file:" + imageFile.getAbsolutePath());
                    }
                    catch(IOException ex) {
                        Log.e(this.tag, "Image file creation failed", ex);
                    }

                    if(imageFile != null) {
                        this.cameraPath = "file:" + imageFile.getAbsolutePath();
                        imageIntent.putExtra("output", Uri.fromFile(imageFile));
                    }
                    else {
                        // If file creation threw, imageFile stays null and the image option is
                        // dropped.
                        imageIntent = null;
                    }
                }
                else {
                    // No app can take a picture, so no image option is offered.
                    imageIntent = null;
                }
            }
            else {
                imageIntent = null;
            }

            // Video follows the same rule: videoIntent is set only when a recorder app resolves
            // and the file is created. A failed file leaves it null.
            if(includeVideo) {
                Intent captureIntent = new Intent("android.media.action.VIDEO_CAPTURE");
                if(captureIntent.resolveActivity(this.activity.getPackageManager()) != null) {
                    File videoFile;
                    try {
                        videoFile = MediaFilesKt.createMediaFile(this.activity, false);
                    }
                    catch(IOException ex) {
                        Log.e(this.tag, "Video file creation failed", ex);
                        videoFile = null;
                    }

                    if(videoFile != null) {
                        this.cameraPath = "file:" + videoFile.getAbsolutePath();
                        captureIntent.putExtra("output", Uri.fromFile(videoFile));
                        videoIntent = captureIntent;
                    }
                }
                else {
                    videoIntent = null;
                }
            }

            // The content picker accepts any type and allows multiple selection; it is the
            // chooser's base intent.
            Intent contentIntent = new Intent("android.intent.action.GET_CONTENT");
            contentIntent.addCategory("android.intent.category.OPENABLE");
            contentIntent.setType("*/*");
            contentIntent.putExtra("android.intent.extra.ALLOW_MULTIPLE", true);
            // Camera intents go into INITIAL_INTENTS in image-then-video order. Example: with only
            // an image intent the array has one element. With neither intent, an empty array
            // leaves only the content picker.
            Intent[] initialIntentsArray = imageIntent != null && videoIntent != null ? new Intent[]{imageIntent, videoIntent} : (imageIntent != null ? new Intent[]{imageIntent} : (videoIntent != null ? new Intent[]{videoIntent} : new Intent[0]));
            Intent chooser = new Intent("android.intent.action.CHOOSER");
            chooser.putExtra("android.intent.extra.INTENT", contentIntent);
            chooser.putExtra("android.intent.extra.TITLE", this.activity.getResources().getString(com.torritra.bdc2023.R.string.FL_CHOOSER));
            chooser.putExtra("android.intent.extra.INITIAL_INTENTS", initialIntentsArray);
            // Starting the chooser from the fragment sends the result to that fragment with
            // request code 1.
            this.fragment.startActivityForResult(chooser, 1);
        }
        else {
            String[] permissions = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.CAMERA"};
            // With exactly one of the two granted, only the missing group is requested. With
            // neither, storage read/write and camera are requested together. Every request uses
            // code 2, and filePathCallback is not stored on this path.
            if(this.hasPermission(2) || this.hasPermission(3)) {
                if(!this.hasPermission(2)) {
                    ActivityCompat.requestPermissions(this.activity, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"}, 2);
                }
                else if(!this.hasPermission(3)) {
                    ActivityCompat.requestPermissions(this.activity, new String[]{"android.permission.CAMERA"}, 2);
                }
            }
            else {
                ActivityCompat.requestPermissions(this.activity, permissions, 2);
            }

            return false;
        }

        return true;
    }

    /**
     * Progress updates are ignored.
     */
    @Override
    public void onProgressChanged(WebView view, int newProgress) {
    }

}
