/*
 * Applies view changes to an ExhibitorBoothFragment by reading and writing its binding, animation,
 * handler and video fields directly. Kind 0 swaps the video cover for the video layout. When the
 * fragment is visible, it also sizes and configures the WebView and loads a player page built from
 * an asset template, with expoName as the video id. Kind 0 also stores a kind 1 instance in
 * refreshRunnable, and kind 1 slides the controls overlay out with the animation kind 0 loaded, so
 * kind 0 must run before kind 1. Every other kind swaps the live clip views for the no-live-clip
 * view. All paths touch views and so belong on the main thread.
 */
package app.dorterex;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.animation.AnimationUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.torritra.bdc2023.R;

import databinding.ExhibitorProfileBinding;
import app.webview.VideoWebChromeClient;
import kotlin.jvm.internal.Intrinsics;

import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Runs one of several UI updates on the exhibitor booth fragment, chosen by kind.
 */
public final class BoothViewUpdater implements Runnable {
    /**
     * Only 0 and 1 have their own behavior; 2, 3, 4 and every other value run the same three
     * visibility changes.
     */
    public final int kind;
    /**
     * Every field run reads or writes lives on this fragment, so its state must already be set up,
     * above all its binding.
     */
    public final ExhibitorBoothFragment fragment;

    public BoothViewUpdater(ExhibitorBoothFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        ExhibitorBoothFragment fragment = this.fragment;
        // Throws a NullPointerException if fragment is null, before any branch runs.
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        ExhibitorProfileBinding exhibitorProfileBinding;
        switch (kind) {
            case 0:
                // Each binding access re-reads fragment.binding and throws
                // UninitializedPropertyAccessException when it is null, so a view torn down
                // mid-run stops the method at the next access.
                exhibitorProfileBinding = fragment.binding;
                if (exhibitorProfileBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("fragmentDorteRexViewProfileBinding");
                    throw null;
                }
                // 8 is View.GONE, which hides the cover and frees its layout space.
                exhibitorProfileBinding.videoCover.setVisibility(8);
                exhibitorProfileBinding = fragment.binding;
                if (exhibitorProfileBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("fragmentDorteRexViewProfileBinding");
                    throw null;
                }
                exhibitorProfileBinding.videoCoverOverlay.setVisibility(8);
                exhibitorProfileBinding = fragment.binding;
                if (exhibitorProfileBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("fragmentDorteRexViewProfileBinding");
                    throw null;
                }
                // 0 is View.VISIBLE; these three swaps happen even when the fragment is not
                // visible.
                exhibitorProfileBinding.videoLayout.setVisibility(0);
                // When the fragment is not visible, all WebView setup and loading is skipped, and
                // the method returns after the swaps above.
                if (fragment.isVisible()) {
                    DisplayMetrics outMetrics = new DisplayMetrics();
                    // Fills outMetrics from the default display, so widthPixels is the whole
                    // screen width rather than the width of the fragment's own view.
                    fragment.requireActivity().getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
                    exhibitorProfileBinding = fragment.binding;
                    String bindingName = "fragmentDorteRexViewProfileBinding";
                    String videoBindingName;
                    if (exhibitorProfileBinding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException(bindingName);
                        throw null;
                    } else {
                        // Height is screen width times 0.5625, or 9/16, cut to an int: 1080 px
                        // wide gives 607.5, stored as 607.
                        exhibitorProfileBinding.videoWebView.getLayoutParams().height = (int) (((double) outMetrics.widthPixels) * 0.5625d);
                        exhibitorProfileBinding = fragment.binding;
                        videoBindingName = "fragmentDorteRexViewProfileBinding";
                        if (exhibitorProfileBinding != null) {
                            // The layout gets the same computed height, so container and WebView
                            // stay the same size.
                            exhibitorProfileBinding.videoLayout.getLayoutParams().height = (int) (((double) outMetrics.widthPixels) * 0.5625d);
                            // Both animations load through fragment.contextWrapper; case 1 later
                            // plays slideOutAnimation when it hides the controls.
                            fragment.animation = AnimationUtils.loadAnimation(fragment.contextWrapper, R.anim.slide_up_fast);
                            fragment.slideOutAnimation = AnimationUtils.loadAnimation(fragment.contextWrapper, R.anim.slide_down_fast);
                            // The no-argument Handler binds to the calling thread's Looper and
                            // throws on a thread without one, so this path must run on a Looper
                            // thread such as the main thread.
                            fragment.handler = new Handler();
                            // refreshRunnable is a kind 1 updater, the variant that hides the
                            // controls overlay.
                            fragment.refreshRunnable = new BoothViewUpdater(fragment, 1);
                            exhibitorProfileBinding = fragment.binding;
                            if (exhibitorProfileBinding != null) {
                                exhibitorProfileBinding.videoWebView.setWebViewClient(new DorteRexWebViewClient(fragment));
                                exhibitorProfileBinding = fragment.binding;
                                if (exhibitorProfileBinding != null) {
                                    // Lets media in the page start playing without a user tap.
                                    exhibitorProfileBinding.videoWebView.getSettings().setMediaPlaybackRequiresUserGesture(false);
                                    exhibitorProfileBinding = fragment.binding;
                                    if (exhibitorProfileBinding != null) {
                                        exhibitorProfileBinding.videoWebView.setBackgroundColor(Color.parseColor("#000000"));
                                        exhibitorProfileBinding = fragment.binding;
                                        if (exhibitorProfileBinding != null) {
                                            exhibitorProfileBinding.videoWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
                                            exhibitorProfileBinding = fragment.binding;
                                            if (exhibitorProfileBinding != null) {
                                                // The host activity goes to VideoWebChromeClient,
                                                // which receives the WebView's chrome callbacks from
                                                // here on.
                                                Activity hostActivity = fragment.getHostActivity();
                                                if (fragment.binding == null) {
                                                    Intrinsics.throwUninitializedPropertyAccessException(bindingName);
                                                    throw null;
                                                }
                                                exhibitorProfileBinding.videoWebView.setWebChromeClient(new VideoWebChromeClient(hostActivity));
                                                exhibitorProfileBinding = fragment.binding;
                                                if (exhibitorProfileBinding != null) {
                                                    exhibitorProfileBinding.videoWebView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
                                                    exhibitorProfileBinding = fragment.binding;
                                                    if (exhibitorProfileBinding != null) {
                                                        // JavaScript is switched on before any page loads,
                                                        // so scripts in the loaded player page can run from
                                                        // the first load.
                                                        exhibitorProfileBinding.videoWebView.getSettings().setJavaScriptEnabled(true);
                                                        exhibitorProfileBinding = fragment.binding;
                                                        if (exhibitorProfileBinding != null) {
                                                            // 2 is WebSettings.LOAD_NO_CACHE, so each load goes
                                                            // to the network rather than to cached copies.
                                                            exhibitorProfileBinding.videoWebView.getSettings().setCacheMode(2);
                                                            exhibitorProfileBinding = fragment.binding;
                                                            if (exhibitorProfileBinding != null) {
                                                                exhibitorProfileBinding.videoWebView.getSettings().setBuiltInZoomControls(false);
                                                                exhibitorProfileBinding = fragment.binding;
                                                                if (exhibitorProfileBinding != null) {
                                                                    exhibitorProfileBinding.videoWebView.getSettings().setSupportZoom(false);
                                                                    exhibitorProfileBinding = fragment.binding;
                                                                    if (exhibitorProfileBinding != null) {
                                                                        // Together with the wide viewport below, this makes
                                                                        // the page lay out at its own viewport width and
                                                                        // zoom out to fit the WebView.
                                                                        exhibitorProfileBinding.videoWebView.getSettings().setLoadWithOverviewMode(true);
                                                                        exhibitorProfileBinding = fragment.binding;
                                                                        if (exhibitorProfileBinding != null) {
                                                                            exhibitorProfileBinding.videoWebView.getSettings().setUseWideViewPort(true);
                                                                            // Loading is skipped when isCancelled is set or
                                                                            // expoName is empty, and the WebView then stays
                                                                            // configured but blank.
                                                                            if (!fragment.isCancelled && fragment.expoName.length() > 0) {
                                                                                String videoId = fragment.expoName;
                                                                                exhibitorProfileBinding = fragment.binding;
                                                                                if (exhibitorProfileBinding != null) {
                                                                                    WebView webView = exhibitorProfileBinding.videoWebView;
                                                                                    Context boothContext = fragment.getBoothContext();
                                                                                    Intrinsics.checkNotNullParameter(videoId, "video_id");
                                                                                    // JSONObject.quote wraps the id in quotes and
                                                                                    // escapes quotes and backslashes in it, so any id
                                                                                    // string keeps the JSON well formed: an id of abc
                                                                                    // yields "videoId": "abc".
                                                                                    String playerConfig = "{\"videoId\": " + JSONObject.quote(videoId) + ",\"width\": \"100%\",\"height\": \"100%\",\"events\": {\"onReady\": \"onReady\",\"onStateChange\": \"onStateChange\",\"onPlaybackQualityChange\": \"onPlaybackQualityChange\",\"onError\":\"onPlayerError\"},\"playerVars\": {\"cc_load_policy\": 1,\"iv_load_policy\": 3,\"controls\": 0,\"playsinline\": 1,\"autohide\": 1,\"showinfo\": 0,\"rel\": 0,\"modestbranding\":1,\"start\":0  }}";
                                                                                    // Reads the player page template from assets, keeping its line breaks
                                                                                    String html = null;
                                                                                    // A newline is added before every line except the
                                                                                    // first, so the text gains no trailing newline:
                                                                                    // lines "a" and "b" give "a\nb".
                                                                                    boolean firstLine = true;
                                                                                    BufferedReader reader = null;
                                                                                    try {
                                                                                        StringBuilder stringBuilder = new StringBuilder();
                                                                                        InputStream assetStream = boothContext.getAssets().open("Youtube.html");
                                                                                        Intrinsics.checkNotNullExpressionValue(assetStream, "context.assets.open(name)");
                                                                                        // No charset is passed, so the platform default
                                                                                        // charset decodes the asset.
                                                                                        InputStreamReader inputStreamReader = new InputStreamReader(assetStream);
                                                                                        reader = new BufferedReader(inputStreamReader);
                                                                                        while (true) {
                                                                                            String line = reader.readLine();
                                                                                            if (line == null) {
                                                                                                break;
                                                                                            }
                                                                                            if (!firstLine) {
                                                                                                stringBuilder.append('\n');
                                                                                            } else {
                                                                                                firstLine = false;
                                                                                            }
                                                                                            stringBuilder.append(line);
                                                                                        }
                                                                                        html = stringBuilder.toString();
                                                                                    } catch (IOException e) {
                                                                                        Log.e("Responsive", Intrinsics.stringPlus("Error opening asset ", "Youtube.html"));
                                                                                    } finally {
                                                                                        // reader is null when open itself threw, and then
                                                                                        // there is nothing to close.
                                                                                        if (reader != null) {
                                                                                            try {
                                                                                                reader.close();
                                                                                            } catch (IOException e) {
                                                                                                Log.e("Responsive", Intrinsics.stringPlus("Error closing asset ", "Youtube.html"));
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                    // checkNotNull throws a NullPointerException when
                                                                                    // html is still null after an IOException, so a
                                                                                    // missing or unreadable asset stops the method here.
                                                                                    Intrinsics.checkNotNull(html);
                                                                                    // Every "%@" in the template becomes the player
                                                                                    // config JSON. The base URL gives the page that
                                                                                    // origin for its relative links and scripts, and the
                                                                                    // null history URL means no history entry is set.
                                                                                    webView.loadDataWithBaseURL("https://youtube.com/", html.replace("%@", playerConfig), "text/html", "UTF-8", null);
                                                                                    return;
                                                                                }
                                                                                Intrinsics.throwUninitializedPropertyAccessException(videoBindingName);
                                                                                throw null;
                                                                            }
                                                                            // Reached when loading was skipped by the guard
                                                                            // above, after the WebView has been configured.
                                                                            return;
                                                                        }
                                                                        Intrinsics.throwUninitializedPropertyAccessException(bindingName);
                                                                        throw null;
                                                                    }
                                                                    Intrinsics.throwUninitializedPropertyAccessException(bindingName);
                                                                    throw null;
                                                                }
                                                                Intrinsics.throwUninitializedPropertyAccessException(bindingName);
                                                                throw null;
                                                            }
                                                            Intrinsics.throwUninitializedPropertyAccessException(bindingName);
                                                            throw null;
                                                        }
                                                        Intrinsics.throwUninitializedPropertyAccessException(bindingName);
                                                        throw null;
                                                    }
                                                    Intrinsics.throwUninitializedPropertyAccessException(bindingName);
                                                    throw null;
                                                }
                                                Intrinsics.throwUninitializedPropertyAccessException(bindingName);
                                                throw null;
                                            } else {
                                                Intrinsics.throwUninitializedPropertyAccessException(bindingName);
                                                throw null;
                                            }
                                        }
                                        Intrinsics.throwUninitializedPropertyAccessException(bindingName);
                                        throw null;
                                    }
                                    Intrinsics.throwUninitializedPropertyAccessException(bindingName);
                                    throw null;
                                }
                                Intrinsics.throwUninitializedPropertyAccessException(bindingName);
                                throw null;
                            }
                            Intrinsics.throwUninitializedPropertyAccessException(bindingName);
                            throw null;
                        }
                        Intrinsics.throwUninitializedPropertyAccessException(bindingName);
                        throw null;
                    }
                }
                // Reached when the fragment was not visible, after only the visibility swaps.
                return;
            case 1:
                exhibitorProfileBinding = fragment.binding;
                if (exhibitorProfileBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("fragmentDorteRexViewProfileBinding");
                    throw null;
                }
                // 0 is View.VISIBLE; if the overlay is already hidden, nothing happens and no
                // animation plays.
                if (exhibitorProfileBinding.controlsOverlay.getVisibility() == 0) {
                    exhibitorProfileBinding = fragment.binding;
                    if (exhibitorProfileBinding != null) {
                        // The overlay is set to GONE before its slide-out animation starts.
                        exhibitorProfileBinding.controlsOverlay.setVisibility(8);
                        exhibitorProfileBinding = fragment.binding;
                        if (exhibitorProfileBinding != null) {
                            exhibitorProfileBinding.controlsOverlay.startAnimation(fragment.slideOutAnimation);
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("fragmentDorteRexViewProfileBinding");
                            throw null;
                        }
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("fragmentDorteRexViewProfileBinding");
                        throw null;
                    }
                }
                return;
            // Kinds 2, 3, 4 and the default are identical: they hide the live clip view and label
            // and show the no-live-clip view.
            case 2:
                exhibitorProfileBinding = fragment.binding;
                if (exhibitorProfileBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("fragmentDorteRexViewProfileBinding");
                    throw null;
                }
                // As in every case, each step re-reads the binding and throws if it is null, so
                // earlier changes stay applied when a later one fails.
                exhibitorProfileBinding.liveClipView.setVisibility(8);
                exhibitorProfileBinding = fragment.binding;
                if (exhibitorProfileBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("fragmentDorteRexViewProfileBinding");
                    throw null;
                }
                exhibitorProfileBinding.liveClipLabel.setVisibility(8);
                exhibitorProfileBinding = fragment.binding;
                if (exhibitorProfileBinding != null) {
                    exhibitorProfileBinding.noLiveClipView.setVisibility(0);
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("fragmentDorteRexViewProfileBinding");
                    throw null;
                }
            case 3:
                exhibitorProfileBinding = fragment.binding;
                if (exhibitorProfileBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("fragmentDorteRexViewProfileBinding");
                    throw null;
                }
                exhibitorProfileBinding.liveClipView.setVisibility(8);
                exhibitorProfileBinding = fragment.binding;
                if (exhibitorProfileBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("fragmentDorteRexViewProfileBinding");
                    throw null;
                }
                exhibitorProfileBinding.liveClipLabel.setVisibility(8);
                exhibitorProfileBinding = fragment.binding;
                if (exhibitorProfileBinding != null) {
                    exhibitorProfileBinding.noLiveClipView.setVisibility(0);
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("fragmentDorteRexViewProfileBinding");
                    throw null;
                }
            case 4:
                exhibitorProfileBinding = fragment.binding;
                if (exhibitorProfileBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("fragmentDorteRexViewProfileBinding");
                    throw null;
                }
                exhibitorProfileBinding.liveClipView.setVisibility(8);
                exhibitorProfileBinding = fragment.binding;
                if (exhibitorProfileBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("fragmentDorteRexViewProfileBinding");
                    throw null;
                }
                exhibitorProfileBinding.liveClipLabel.setVisibility(8);
                exhibitorProfileBinding = fragment.binding;
                if (exhibitorProfileBinding != null) {
                    exhibitorProfileBinding.noLiveClipView.setVisibility(0);
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("fragmentDorteRexViewProfileBinding");
                    throw null;
                }
            // Any kind above 4 or below 0 lands here and behaves like kinds 2 to 4.
            default:
                exhibitorProfileBinding = fragment.binding;
                if (exhibitorProfileBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("fragmentDorteRexViewProfileBinding");
                    throw null;
                }
                exhibitorProfileBinding.liveClipView.setVisibility(8);
                exhibitorProfileBinding = fragment.binding;
                if (exhibitorProfileBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("fragmentDorteRexViewProfileBinding");
                    throw null;
                }
                exhibitorProfileBinding.liveClipLabel.setVisibility(8);
                exhibitorProfileBinding = fragment.binding;
                if (exhibitorProfileBinding != null) {
                    exhibitorProfileBinding.noLiveClipView.setVisibility(0);
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("fragmentDorteRexViewProfileBinding");
                    throw null;
                }
        }
    }
}
