/*
 * Prepares the session WebView and loads a player page into it when run. It hides the
 * picture-in-picture icons for an HLS url, applies WebView clients and settings, builds either a
 * Mux player page or an iframe embed from the activity's videoUrl, sends a request for that url
 * through the user interaction view model, and registers its result and error observers once per
 * activity. Finally it loads vimeoUrl itself as markup when isRawEmbed is set, otherwise the built
 * page, and hides the progress bar.
 */
package app.session.listeners;

import android.graphics.PorterDuff;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import app.consumers.ViewModelResultConsumer;
import app.ui.callbacks.MuxErrorObserver;
import app.ui.callbacks.MuxResultObserver;

import com.torritra.enumeration.SessionEnum;
import com.torritra.ui.activity.session.SessionDetailActivity;
import com.torritra.viewmodels.userinteraction.UserInteractionViewModel;

import java.util.Objects;

import common.TokenProvider;

import extensions.ExtensionsKt;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import repositories.UserInteractionRepository;

import rxutil.RxHelper;

import web.VimeoChromeClient;
import web.VimeoWebViewClient;

/**
 * Configures the session WebView and loads either the given embed markup or a generated player page.
 */
public final class VimeoPlayerSetup implements Runnable {
    public final SessionDetailActivity activity;
    public final String vimeoUrl;
    public final ProgressBar progressBar;
    public final WebView webView;
    /**
     * When true, vimeoUrl holds HTML markup that is loaded as-is instead of the built page.
     */
    public final boolean isRawEmbed;

    public VimeoPlayerSetup(SessionDetailActivity activity, String vimeoUrl, ProgressBar progressBar, WebView webView, boolean isRawEmbed) {
        this.activity = activity;
        this.vimeoUrl = vimeoUrl;
        this.progressBar = progressBar;
        this.webView = webView;
        this.isRawEmbed = isRawEmbed;
    }

    @Override
    public final void run() {
        final SessionDetailActivity sessionActivity = activity;
        final ProgressBar progressBar = this.progressBar;
        final WebView webView = this.webView;
        final boolean rawEmbed = isRawEmbed;
        String html;
        // This check uses vimeoUrl, while the page choice below uses the activity's videoUrl; the
        // two can differ.
        if (StringsKt.endsWith(vimeoUrl, ".m3u8", true)) {
            // An unset binding throws before the icons are touched.
            if (sessionActivity.binding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
            }
            TokenProvider.hide(sessionActivity.binding.mainLayout.ivPip);
            if (sessionActivity.binding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
            }
            TokenProvider.hide(sessionActivity.binding.mainLayout.ivPipVimeo);
        }
        // SRC_IN makes the filter color replace the spinner's own color.
        progressBar.getIndeterminateDrawable().setColorFilter(-1, PorterDuff.Mode.SRC_IN);
        webView.setWebViewClient(new VimeoWebViewClient(progressBar, webView));
        webView.setBackgroundColor(sessionActivity.getResources().getColor(17170444));
        webView.setWebChromeClient(new VimeoChromeClient(sessionActivity));
        // JavaScript is needed for the player script, and dropping the gesture requirement lets
        // the page start playback on its own.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        // Every load goes to the network.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setSupportZoom(false);
        // Wide viewport with overview mode fits the page to the screen width, and zoom is turned
        // off.
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        // Mixed content is allowed, so a secure page may still load insecure resources.
        webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        String currentVideoUrl = sessionActivity.videoUrl;
        if (currentVideoUrl != null && StringsKt.endsWith(currentVideoUrl, ".m3u8", true)) {
            // the playback id is the path after "com/" without the .m3u8 extension
            String playbackId = StringsKt.replace((String) StringsKt.split(currentVideoUrl, new String[]{"com/"}, false, 0).get(1), ".m3u8", "", false);
            // Sessions of type JOIN stream as live, every other type as on-demand.
            String streamType = Intrinsics.areEqual(sessionActivity.sessionType, SessionEnum.SessionType.JOIN.toString()) ? "live" : "on-demand";
            // The page loads the Mux player script from a CDN. On body load, didLoad searches the
            // document and every nested shadow root for video elements and plays the first once it
            // can play. Title and viewer id attributes are left empty.
            html = "<html>\n<head>\n<meta http-equiv=\"X-UA-Compatible\" content=\"IE=Edge\"/>\n<meta charset=\"utf-8\"/>\n<meta name=\"viewport\" content=\"user-scalable=no, initial-scale=1.0, maximum-scale=1.0, minimum-scale=1.0, width=device-width\"/>\n<style>\n" + "body { margin: 0; width:100%%; height:100%%; background-color:#000; }\n" + "html { width:100%%; height:100%%; background-color:#000; }\n" + ".container iframe, .container object, .container embed { position: absolute;top: 0; left: 0; width: 100%% !important; height: 100%% !important; }\n" + "</style>\n" + "<script>\n" + "function querySelectorAllShadows(selector, el = document.body) {\n" + "const childShadows = Array.from(el.querySelectorAll('*')).\n" + "map(el => el.shadowRoot).filter(Boolean);\n" + "const childResults = childShadows.map(child => querySelectorAllShadows(selector, child));\n" + "const result = Array.from(el.querySelectorAll(selector));\n" + "return result.concat(childResults).flat();\n" + "}\n" + "</script>\n" + "</head>\n" + "<body onload=\"didLoad()\">\n" + "<script src=\"https://cdn.jsdelivr.net/npm/@mux/mux-player\"></script>\n" + "<script>\n" + "function didLoad() {\n" + "var vid = querySelectorAllShadows('video')[0];\n" + "vid.oncanplay = function() {\n" + "vid.play()\n" + "};\n" + "}\n" + "</script>\n" + "<mux-player\n" + "stream-type=\"" + streamType + "\"" + "playback-id=\"" + playbackId + "\"" + "metadata-video-title=\"" + "" + "\"\n" + "metadata-viewer-user-id=\"" + "" + "\"\n" + ">\n" + "</mux-player>\n" + "</body>\n" + "</html>";
        } else {
            // Any other url goes into an iframe inside a box whose 56.25% bottom padding keeps a
            // 16:9 shape; a null videoUrl is written as the text null by stringPlus.
            html = Intrinsics.stringPlus("<html><head><meta http-equiv=\"X-UA-Compatible\" content=\"IE=Edge\"/><meta charset=\"utf-8\"/><meta name=\"viewport\"content=\"user-scalable=no, initial-scale=1.0, maximum-scale=1.0, minimum-scale=1.0, width=device-width\"/><style>body { margin: 0; width:100%%; height:100%%; background-color:#000; }html { width:100%%; height:100%%; background-color:#000; }.container iframe, .container object, .container embed { position: absolute;top: 0; left: 0; width: 100%% !important; height: 100%% !important; }</style></head><body><style>.embed-container {position: relative;padding-bottom: 56.25%;height: 0;overflow: hidden;max-width: 100%;}.embed-container iframe, .embed-container object, .embed-container embed {position: absolute;top: 0;left: 0;width: 100%;height: 100%;}</style><div class='embed-container'><iframe height='100%' width='100%' src=\"", Intrinsics.stringPlus(currentVideoUrl, "\" \" frameBorder=\"0\" allowfullscreen=\"allowfullscreen\" mozallowfullscreen=\"mozallowfullscreen\" msallowfullscreen=\"msallowfullscreen\" oallowfullscreen=\"oallowfullscreen\" webkitallowfullscreen=\"webkitallowfullscreen\" style='border:0' onerror=\"alert('Failed')\"></iframe></div></body></html>"));
        }
        System.out.println((Object) Intrinsics.stringPlus("This is mux - ", html));
        String muxVideoUrl = sessionActivity.videoUrl;
        // The request below needs a non-null url, so a missing videoUrl becomes an empty string.
        if (muxVideoUrl == null) {
            muxVideoUrl = "";
        }
        MuxErrorReporter muxErrorReporter = new MuxErrorReporter(sessionActivity);
        Intrinsics.checkNotNullParameter(muxVideoUrl, "videoURL");
        Intrinsics.checkNotNullParameter(muxErrorReporter, "muxErrorCallBack");
        UserInteractionViewModel viewModel = sessionActivity.getUserInteractionViewModel();
        ExtensionsKt.prepareApiRequest(sessionActivity);
        Objects.requireNonNull(viewModel);
        Intrinsics.checkNotNullParameter(muxVideoUrl, "url");
        Intrinsics.checkNotNullParameter("ROOM_LEAVE", "apiType");
        // The request result maps to Loaded, an error becomes Failed instead of ending the stream,
        // and Loading is emitted first. Work runs on the io scheduler, and results reach
        // ViewModelResultConsumer on the main thread. The subscription joins the view model's
        // disposables, so it is disposed with them.
        RxHelper.addTo(viewModel.repository.apiService.requestUrl(muxVideoUrl, "ROOM_LEAVE").toObservable().<UserInteractionRepository.State>map(UserInteractionRepository.State.Loaded::new).onErrorReturn(UserInteractionRepository.State.Failed::new).startWith(UserInteractionRepository.State.Loading.INSTANCE).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ViewModelResultConsumer(viewModel)), viewModel.disposables);
        // The flag keeps repeated runs from adding duplicate observers, so only the reporter
        // created on the first run is wired to them.
        if (!sessionActivity.isMuxObserverAdded) {
            sessionActivity.isMuxObserverAdded = true;
            sessionActivity.getUserInteractionViewModel().interactionResponse.observe(sessionActivity, new MuxResultObserver(sessionActivity, muxErrorReporter));
            sessionActivity.getUserInteractionViewModel().interactionError.observe(sessionActivity, new MuxErrorObserver(muxErrorReporter));
        }
        if (rawEmbed) {
            // Both loads use an empty base url and UTF-8 text/html.
            webView.loadDataWithBaseURL("", vimeoUrl, "text/html", "utf-8", null);
        } else {
            webView.loadDataWithBaseURL("", html, "text/html", "utf-8", null);
        }
        // The bar is hidden as soon as the load is started, not when the page finishes.
        progressBar.setVisibility(View.GONE);
    }
}
