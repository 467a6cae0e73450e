package com.facebook;

/** Stand-in for the Facebook SDK's AccessToken (see GraphRequest): there is never a Facebook session. */
public final class AccessToken {
    private AccessToken() {
    }

    public static AccessToken getCurrentAccessToken() {
        return null;
    }
}
