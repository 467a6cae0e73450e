package app.net;

import app.common.ui.PreferenceStore;

import config.EnvironmentConfig;

public final class PrefKeys {
    // Reads the value stored under the prefix followed by the event id.
    public static String getPrefValue(EnvironmentConfig config, String prefix, PreferenceStore store, String defaultValue) {
        // The key is the prefix followed by the event id, so prefix "LOCALE_BY_EVENT_" and event
        // 42 give "LOCALE_BY_EVENT_42".
        return store.getString(prefix + config.getEventId(), defaultValue);
    }
}
