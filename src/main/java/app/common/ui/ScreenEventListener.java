package app.common.ui;

/**
 * Receives the home-key and recent-apps events detected by HomeKeyWatcher.
 */
public interface ScreenEventListener {
    void onRecentApps();

    void onHomeKey();
}
