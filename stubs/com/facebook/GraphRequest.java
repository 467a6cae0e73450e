package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

/**
 * Stand-in for the Facebook SDK's GraphRequest (Facebook sign-in is an outside sign-in service and is
 * not part of this build): only the calls the app makes. There is no Facebook session here, so a
 * request is answered, on the main thread, with an error response.
 */
public final class GraphRequest {
    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final GraphJSONObjectCallback callback;
    private Bundle parameters = new Bundle();

    private GraphRequest(GraphJSONObjectCallback callback) {
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(callback);
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    public Bundle getParameters() {
        return parameters;
    }

    public void executeAsync() {
        GraphResponse response = new GraphResponse(null, new FacebookRequestError("Facebook sign-in is not available in this build."));
        new Handler(Looper.getMainLooper()).post(() -> callback.onCompleted(null, response));
    }
}
