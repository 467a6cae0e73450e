/*
 * Gives the web view screen its WebView and a loader view, both found by id in the constructor.
 * The loader is typed only as View, so only View methods such as setVisibility apply to it without
 * a cast.
 */
package databinding;

import android.view.View;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.torritra.bdc2023.R;

/** Binding of res/layout/activity_web_view.xml. */
public class ActivityWebViewBinding extends ViewDataBinding {
    @NonNull public final WebView webView;
    @NonNull public final View loader;

    public ActivityWebViewBinding(@NonNull View root) {
        super(null, root, 0);
        webView = root.findViewById(R.id.webView);
        loader = root.findViewById(R.id.loader);
    }

    @Override
    protected void executeBindings() {
    }
}
