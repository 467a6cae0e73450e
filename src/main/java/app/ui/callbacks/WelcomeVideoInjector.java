/*
 * Declares a single method that takes a WelcomeVideoActivity screen for injection.
 */
package app.ui.callbacks;

import com.torritra.ui.activity.WelcomeVideoActivity;

public interface WelcomeVideoInjector {

    void injectWelcomeVideo(WelcomeVideoActivity screen);
}
