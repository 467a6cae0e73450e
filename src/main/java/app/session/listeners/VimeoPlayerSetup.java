package app.session.listeners;

import android.graphics.PorterDuff;
import android.webkit.WebView;
import android.widget.ProgressBar;

import app.consumers.ViewModelResultConsumer;
import app.ui.callbacks.MuxErrorObserver;
import app.ui.callbacks.MuxResultObserver;

import com.torritra.enumeration.SessionEnum$SessionType;
import com.torritra.ui.activity.session.SessionDetailActivity;
import com.torritra.viewmodels.userinteraction.UserInteractionViewModel;

import java.util.Objects;

import repository.ErrorMappers;
import repository.ResponseMappers;
import repository.UserInteractionRepository;

import rx.RxHelper;

import utils.TokenProvider;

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
    public final boolean isRawEmbed;

    public VimeoPlayerSetup(SessionDetailActivity activity, String vimeoUrl, ProgressBar progressBar, WebView webView, boolean isRawEmbed) {
        this.activity = activity;
        this.vimeoUrl = vimeoUrl;
        this.progressBar = progressBar;
        this.webView = webView;
        this.isRawEmbed = isRawEmbed;
    }

    /**
     * Must run on the UI thread, because it configures a WebView and other views.
     */
    @Override
    public final void run() {
        final SessionDetailActivity sessionActivity = activity;
        final ProgressBar progressBar = this.progressBar;
        final WebView webView = this.webView;
        final boolean rawEmbed = isRawEmbed;
        String html;
        // This check uses vimeoUrl, while the page choice below uses activity.videoUrl. The two
        // values can differ.
        if (mk.n_2.L(vimeoUrl, ".m3u8", true)) {
            if (sessionActivity.binding == null) {
                d3.d_2.s("binding");
            }
            TokenProvider.hide(sessionActivity.binding.mainLayout.ivPip);
            if (sessionActivity.binding == null) {
                d3.d_2.s("binding");
            }
            TokenProvider.hide(sessionActivity.binding.mainLayout.ivPipVimeo);
        }
        // -1 is 0xFFFFFFFF, so the spinner is tinted opaque white.
        progressBar.getIndeterminateDrawable().setColorFilter(-1, PorterDuff.Mode.SRC_IN);
        webView.setWebViewClient(new VimeoWebViewClient(progressBar, webView));
        webView.setBackgroundColor(sessionActivity.getResources().getColor(17170444));
        webView.setWebChromeClient(new VimeoChromeClient(sessionActivity));
        webView.getSettings().setJavaScriptEnabled(true);
        // Lets the page's oncanplay handler start playback without a tap from the user.
        webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        // Mode 2 is LOAD_NO_CACHE, so every load goes to the network.
        webView.getSettings().setCacheMode(2);
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setSupportZoom(false);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setMixedContentMode(0);
        String currentVideoUrl = sessionActivity.videoUrl;
        if (currentVideoUrl != null && mk.n_2.L(currentVideoUrl, ".m3u8", true)) {
            // the playback id is the path after "com/" without the .m3u8 extension
            String playbackId = mk.i_2.G((String) mk.n_2.g0(currentVideoUrl, new String[]{"com/"}, false, 0, 6).get(1), ".m3u8", "", false, 4);
            String streamType = d3.d_2.e(sessionActivity.sessionType, SessionEnum$SessionType.JOIN.toString()) ? "live" : "on-demand";
            html = "<html>\n<head>\n<meta http-equiv=\"X-UA-Compatible\" content=\"IE=Edge\"/>\n<meta charset=\"utf-8\"/>\n<meta name=\"viewport\" content=\"user-scalable=no, initial-scale=1.0, maximum-scale=1.0, minimum-scale=1.0, width=device-width\"/>\n<style>\n" + "body { margin: 0; width:100%%; height:100%%; background-color:#000; }\n" + "html { width:100%%; height:100%%; background-color:#000; }\n" + ".container iframe, .container object, .container embed { position: absolute;top: 0; left: 0; width: 100%% !important; height: 100%% !important; }\n" + "</style>\n" + "<script>\n" + "function querySelectorAllShadows(selector, el = document.body) {\n" + "const childShadows = Array.from(el.querySelectorAll('*')).\n" + "map(el => el.shadowRoot).filter(Boolean);\n" + "const childResults = childShadows.map(child => querySelectorAllShadows(selector, child));\n" + "const result = Array.from(el.querySelectorAll(selector));\n" + "return result.concat(childResults).flat();\n" + "}\n" + "</script>\n" + "</head>\n" + "<body onload=\"didLoad()\">\n" + "<script src=\"https://cdn.jsdelivr.net/npm/@mux/mux-player\"></script>\n" + "<script>\n" + "function didLoad() {\n" + "var vid = querySelectorAllShadows('video')[0];\n" + "vid.oncanplay = function() {\n" + "vid.play()\n" + "};\n" + "}\n" + "</script>\n" + "<mux-player\n" + "stream-type=\"" + streamType + "\"" + "playback-id=\"" + playbackId + "\"" + "metadata-video-title=\"" + "" + "\"\n" + "metadata-viewer-user-id=\"" + "" + "\"\n" + ">\n" + "</mux-player>\n" + "</body>\n" + "</html>";
        } else {
            // A padding-bottom of 56.25% is 9/16 of the width, which keeps a 16:9 box. For
            // example, a 640 px wide box is 360 px tall.
            html = d3.d_2.q("<html><head><meta http-equiv=\"X-UA-Compatible\" content=\"IE=Edge\"/><meta charset=\"utf-8\"/><meta name=\"viewport\"content=\"user-scalable=no, initial-scale=1.0, maximum-scale=1.0, minimum-scale=1.0, width=device-width\"/><style>body { margin: 0; width:100%%; height:100%%; background-color:#000; }html { width:100%%; height:100%%; background-color:#000; }.container iframe, .container object, .container embed { position: absolute;top: 0; left: 0; width: 100%% !important; height: 100%% !important; }</style></head><body><style>.embed-container {position: relative;padding-bottom: 56.25%;height: 0;overflow: hidden;max-width: 100%;}.embed-container iframe, .embed-container object, .embed-container embed {position: absolute;top: 0;left: 0;width: 100%;height: 100%;}</style><div class='embed-container'><iframe height='100%' width='100%' src=\"", d3.d_2.q(currentVideoUrl, "\" \" frameBorder=\"0\" allowfullscreen=\"allowfullscreen\" mozallowfullscreen=\"mozallowfullscreen\" msallowfullscreen=\"msallowfullscreen\" oallowfullscreen=\"oallowfullscreen\" webkitallowfullscreen=\"webkitallowfullscreen\" style='border:0' onerror=\"alert('Failed')\"></iframe></div></body></html>"));
        }
        System.out.println((Object) d3.d_2.q("This is mux - ", html));
        String muxVideoUrl = sessionActivity.videoUrl;
        if (muxVideoUrl == null) {
            muxVideoUrl = "";
        }
        MuxErrorReporter muxErrorReporter = new MuxErrorReporter(sessionActivity);
        d3.d_2.k(muxVideoUrl, "videoURL");
        d3.d_2.k(muxErrorReporter, "muxErrorCallBack");
        UserInteractionViewModel viewModel = sessionActivity.getUserInteractionViewModel();
        TokenProvider.refresh(sessionActivity.getApplicationContext());
        Objects.requireNonNull(viewModel);
        d3.d_2.k(muxVideoUrl, "url");
        d3.d_2.k("ROOM_LEAVE", "apiType");
        // The ROOM_LEAVE request uses videoUrl, or "" when it is null. The subscription is held in
        // viewModel.disposables together with that view model's other work.
        RxHelper.addTo(viewModel.repository.apiService.requestUrl(muxVideoUrl, "ROOM_LEAVE").c().b(ResponseMappers.roomLeave).d(ErrorMappers.roomLeave).e(UserInteractionRepository.Mappers.StartItem.INSTANCE).h(ij.a_2.b).c(vi.a_2.a())
                .f(new ViewModelResultConsumer(viewModel)), viewModel.disposables);
        // Observers are registered once per activity; without this flag, repeated runs would add
        // duplicates. Later runs keep reporting through the first run's MuxErrorReporter.
        if (!sessionActivity.isMuxObserverAdded) {
            sessionActivity.isMuxObserverAdded = true;
            sessionActivity.getUserInteractionViewModel().interactionResponse.observe(sessionActivity, new MuxResultObserver(sessionActivity, muxErrorReporter));
            sessionActivity.getUserInteractionViewModel().interactionError.observe(sessionActivity, new MuxErrorObserver(muxErrorReporter));
        }
        // With rawEmbed set, vimeoUrl itself is loaded as the markup and the generated page is
        // discarded.
        if (rawEmbed) {
            webView.loadDataWithBaseURL("", vimeoUrl, "text/html", "utf-8", null);
        } else {
            webView.loadDataWithBaseURL("", html, "text/html", "utf-8", null);
        }
        // loadDataWithBaseURL returns before the page has loaded, so the bar is hidden at once. 8
        // is View.GONE.
        progressBar.setVisibility(8);
    }
}
