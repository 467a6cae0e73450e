/*
 * Parses a JSON response for the next live clip and, when it has an id, loads that clip in the
 * session activity's player. A missing key or a parse failure posts a runnable to the UI thread
 * instead. As an RxJava consumer it ignores the Boolean it receives and shows a generic error
 * message over the activity window.
 */
package app.session.listeners;

import android.view.ViewGroup;

import app.common.ui.AppUtils;

import com.android.volley.Response;
import com.torritra.bdc2023.R;
import com.torritra.ui.activity.session.SessionDetailActivity;

import org.json.JSONException;
import org.json.JSONObject;

import kotlin.jvm.internal.Intrinsics;

/**
 * Loads the next live clip from the JSON response and reports failures.
 */
public final class NextClipHandler implements Response.Listener<String>, io.reactivex.functions.Consumer<Boolean> {
    public final SessionDetailActivity activity;

    public NextClipHandler(SessionDetailActivity activity, int code) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String value) {
        try {
            JSONObject jSONObject = new JSONObject(value);
            // A missing key goes to the outer else. A value that is JSON null or not an object
            // makes getJSONObject throw, so that case ends in the catch.
            if (jSONObject.has("next_live_clip") && jSONObject.get("next_live_clip") != null) {
                if (jSONObject.getJSONObject("next_live_clip") != null) {
                    JSONObject nextClip = jSONObject.getJSONObject("next_live_clip");
                    if (nextClip.has("id")) {
                        // The id is appended to the player prefix, so id 42 gives the prefix
                        // followed by 42.
                        String url = Intrinsics.stringPlus("https://player.vimeo.com/video/", nextClip.getString("id"));
                        // The flag is cleared before loading, so only the first response after it
                        // is set starts a video and later responses are skipped.
                        if (activity.shouldLoadNextClip) {
                            activity.shouldLoadNextClip = false;
                            activity.loadVimeoVideo(url);
                        }
                    }
                } else {
                    activity.runOnUiThread(new SessionDetailUiRunnable(activity, 1));
                }
            } else {
                activity.runOnUiThread(new SessionDetailRunnable(activity, 0));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            activity.runOnUiThread(new SessionDetailUiRunnable(activity, 2));
        }
    }

    @Override
    public void accept(Boolean value) {
        AppUtils appUtils = AppUtils.INSTANCE;
        SessionDetailActivity sessionDetailActivity = activity;
        String string = sessionDetailActivity.getString(R.string.SOMETHING_WENT_WRONG);
        Intrinsics.checkNotNullExpressionValue(string, "getString(R.string.SOMETHING_WENT_WRONG)");
        AppUtils.showMessage(appUtils, sessionDetailActivity, string, (ViewGroup) sessionDetailActivity.getWindow().getDecorView(), 3000, false, false, 48);
    }
}
