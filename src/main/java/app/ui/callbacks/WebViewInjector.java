/*
 * Lets the generated component inject a WebViewActivity during its onCreate.
 */
package app.ui.callbacks;

import com.torritra.ui.activity.WebViewActivity;

public interface WebViewInjector {

    void injectWebViewActivity(WebViewActivity screen);
}
