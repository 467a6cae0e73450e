package app.ui.callbacks;

import com.torritra.ui.activity.FullVideoActivity;

/**
 * The object returned by generatedComponent() in FullVideoBaseActivity is cast to this type.
 */
public interface FullVideoInjector {
    void injectFullVideo(FullVideoActivity v);
}
