package app.common.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Turns the system's close-system-dialogs broadcast into ScreenEventListener calls. The inner
 * receiver reads the broadcast's reason extra and reports either the home key or the recent-apps
 * button. The filter matches only that single action.
 */
public class HomeKeyWatcher {
    public Context context;
    public IntentFilter filter;
    public ScreenEventListener listener;
    public SystemDialogReceiver receiver;

    public HomeKeyWatcher(Context context) {
        super();
        this.context = context;
        this.filter = new IntentFilter("android.intent.action.CLOSE_SYSTEM_DIALOGS");
    }

    public class SystemDialogReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("android.intent.action.CLOSE_SYSTEM_DIALOGS")) {
                String reason = intent.getStringExtra("reason");
                // Broadcasts with no reason, or that arrive while no listener is set, are ignored,
                // as is any reason other than homekey or recentapps.
                if (reason != null && HomeKeyWatcher.this.listener != null) {
                    if (reason.equals("homekey")) {
                        HomeKeyWatcher.this.listener.onHomeKey();
                    } else if (reason.equals("recentapps")) {
                        HomeKeyWatcher.this.listener.onRecentApps();
                    }
                }
            }
        }
    }
}
