package app.ui.callbacks;

import com.torritra.ui.activity.ContestNavigationActivity;

/**
 * The object returned by generatedComponent() in ContestNavigationBaseActivity is cast to this type.
 */
public interface ContestNavigationInjector {
    void injectContestNavigation(ContestNavigationActivity v);
}
