/*
 * Reports failures and applies live-clip responses for one ExhibitorBoothFragment, reading and
 * writing that fragment's fields directly. As an RxJava Consumer, accept ignores its argument and
 * shows the fragment's generic error text. As a Volley listener, onResponse parses the body. It
 * then either loads the clip's player once or posts a fallback view update to the UI thread. Both
 * paths throw if the fragment's binding is null when they reach it.
 */
package app.dorterex;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.torritra.bdc2023.R;

import app.common.ui.AppUtils;
import databinding.ExhibitorProfileBinding;

import com.android.volley.Response;

import io.reactivex.functions.Consumer;

import kotlin.jvm.internal.Intrinsics;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * accept shows a generic error message, and onResponse handles a response body for the next live clip. kind
 * only affects accept.
 */
public final class BoothResponseHandler implements Consumer<Object>, Response.Listener<String> {
    /**
     * Only 0 is tested: 0 shows the error alone, while any other value may also re-enable the
     * bookmark button first.
     */
    public final int kind;
    public final ExhibitorBoothFragment fragment;

    public BoothResponseHandler(ExhibitorBoothFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public void accept(Object value) {
        int kind = this.kind;
        ExhibitorBoothFragment exhibitorBoothFragment = this.fragment;
        // Throws a NullPointerException at once if fragment is null, before any branch runs.
        Intrinsics.checkNotNullParameter(exhibitorBoothFragment, "this$0");
        FragmentActivity it;
        AppUtils appUtils;
        String message;
        switch (kind) {
            case 0:
                // requireActivity throws an IllegalStateException when the fragment is not
                // attached, so the message needs an attached fragment.
                it = exhibitorBoothFragment.requireActivity();
                appUtils = AppUtils.INSTANCE;
                Intrinsics.checkNotNullExpressionValue(it, "it1");
                message = exhibitorBoothFragment.getString(R.string.SOMETHING_WENT_WRONG);
                Intrinsics.checkNotNullExpressionValue(message, "getString(R.string.SOMETHING_WENT_WRONG)");
                AppUtils.showMessage(appUtils, it, message, (ViewGroup) exhibitorBoothFragment.requireActivity().getWindow().getDecorView(), 3000, false, false, 48);
                return;
            default:
                // The button is re-enabled only when bookmarkPending is false; with a bookmark
                // still pending it is left as it is and only the message shows.
                if (!exhibitorBoothFragment.bookmarkPending) {
                    ExhibitorProfileBinding exhibitorProfileBinding = exhibitorBoothFragment.binding;
                    if (exhibitorProfileBinding != null) {
                        exhibitorProfileBinding.bookmarkButton.setEnabled(true);
                    } else {
                        // A null binding throws UninitializedPropertyAccessException here, so the
                        // error message below is never shown in that case.
                        Intrinsics.throwUninitializedPropertyAccessException("fragmentDorteRexViewProfileBinding");
                        throw null;
                    }
                }
                it = exhibitorBoothFragment.requireActivity();
                appUtils = AppUtils.INSTANCE;
                Intrinsics.checkNotNullExpressionValue(it, "it1");
                message = exhibitorBoothFragment.getString(R.string.SOMETHING_WENT_WRONG);
                Intrinsics.checkNotNullExpressionValue(message, "getString(R.string.SOMETHING_WENT_WRONG)");
                AppUtils.showMessage(appUtils, it, message, (ViewGroup) exhibitorBoothFragment.requireActivity().getWindow().getDecorView(), 3000, false, false, 48);
                return;
        }
    }

    @Override
    public void onResponse(String value) {
        ExhibitorBoothFragment exhibitorBoothFragment = this.fragment;
        String body = (String) value;
        Intrinsics.checkNotNullParameter(exhibitorBoothFragment, "this$0");
        try {
            JSONObject json = new JSONObject(body);
            // json.get does not return Java null; a JSON null comes back as JSONObject.NULL, and
            // getJSONObject below then throws, which ends in the catch block.
            if (json.has("next_live_clip") && json.get("next_live_clip") != null) {
                if (json.getJSONObject("next_live_clip") != null) {
                    json = json.getJSONObject("next_live_clip");
                    // With no id key, nothing visible changes.
                    if (json.has("id")) {
                        // The id string is appended to the player base URL, so an id of "42" gives
                        // that URL ending in "/video/42".
                        String vimeoUrl = Intrinsics.stringPlus("https://player.vimeo.com/video/", json.getString("id"));
                        // isFirstLoad is cleared before loading, so only the first response
                        // carrying an id loads a video; later ids are ignored.
                        if (exhibitorBoothFragment.isFirstLoad) {
                            exhibitorBoothFragment.isFirstLoad = false;
                            exhibitorBoothFragment.loadVimeoVideo(vimeoUrl);
                        }
                    }
                } else {
                    // getActivity is null once the fragment is detached, and then the update is
                    // dropped rather than posted.
                    Activity activity = exhibitorBoothFragment.getActivity();
                    if (activity != null) {
                        activity.runOnUiThread(new BoothViewUpdater(exhibitorBoothFragment, 2));
                    }
                }
            } else {
                Activity activity2 = exhibitorBoothFragment.getActivity();
                if (activity2 != null) {
                    // A body without a next_live_clip key posts ViewVisibilityRunnable with kind
                    // 2.
                    activity2.runOnUiThread(new ViewVisibilityRunnable(exhibitorBoothFragment, 2));
                }
            }
        } catch (JSONException e) {
            // Malformed JSON, or a non-object value under next_live_clip, lands here. Kind 3 of
            // BoothViewUpdater hides the live clip view and label and shows the no-live-clip view.
            e.printStackTrace();
            Activity activity3 = exhibitorBoothFragment.getActivity();
            if (activity3 != null) {
                activity3.runOnUiThread(new BoothViewUpdater(exhibitorBoothFragment, 3));
            }
        }
    }
}
