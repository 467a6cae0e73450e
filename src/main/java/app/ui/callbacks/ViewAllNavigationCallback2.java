package app.ui.callbacks;

import com.torritra.ui.activity.ViewAllNavigationActivity;

/**
 * Implemented by the Hilt component and called from onCreate before super.onCreate.
 */
public interface ViewAllNavigationCallback2 {

    void onNavigate(ViewAllNavigationActivity screen);
}
