package app.ui.callbacks;

import com.torritra.ui.activity.AboutEventActivity;

/**
 * The object returned by generatedComponent() in AboutEventBaseActivity is cast to this type.
 */
public interface AboutEventInjector {
    void injectAboutEvent(AboutEventActivity screen);
}
