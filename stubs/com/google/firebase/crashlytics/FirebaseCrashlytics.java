package com.google.firebase.crashlytics;

/**
 * Stand-in for Firebase Crashlytics (not served on Maven Central): the one call the app makes,
 * recording a caught exception, goes to the log instead of a crash-reporting service.
 */
public class FirebaseCrashlytics {
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public void recordException(Throwable throwable) {
        android.util.Log.w("FirebaseCrashlytics", "recorded", throwable);
    }
}
