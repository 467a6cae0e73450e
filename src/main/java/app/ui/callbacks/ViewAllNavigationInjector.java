/*
 * Lets the generated component inject a ViewAllNavigationActivity during its onCreate.
 */
package app.ui.callbacks;

import com.torritra.ui.activity.ViewAllNavigationActivity;

public interface ViewAllNavigationInjector {

    void injectViewAllNavigation(ViewAllNavigationActivity screen);
}
