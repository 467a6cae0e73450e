/*
 * Ties the web view screen to a Hilt activity component. The component manager is created lazily
 * under a lock on the first generatedComponent call. onCreate injects the concrete WebViewActivity
 * through that component before delegating to BaseActivity, and the ViewModel factory prefers
 * Hilt's.
 */
package app.ui.callbacks;

import android.os.Bundle;

import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.ViewModelProvider;

import com.torritra.ui.activity.WebViewActivity;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;

/**
 * onCreate casts this to WebViewActivity, so that is the subclass it expects.
 */
public abstract class WebViewBaseActivity<T extends ViewDataBinding> extends BaseActivity<T> implements GeneratedComponentManager<Object> {

    public volatile ActivityComponentManager componentManager;

    public final Object componentLock = new Object();

    @Override
    public final Object generatedComponent() {
        // The unlocked check skips the lock once the manager exists, and the inner check stops a
        // second one from being built.
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = new ActivityComponentManager(this);
                }
            }
        }

        return componentManager.generatedComponent();
    }

    @Override
    public void onCreate(Bundle whichBundle) {
        ((WebViewInjector) generatedComponent()).injectWebViewActivity((WebViewActivity) this);
        // Injection happens first, so the parent's onCreate can rely on injected members.
        super.onCreate(whichBundle);
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // The inherited factory is used only when Hilt supplies none.
        ViewModelProvider.Factory modelFactory = DefaultViewModelFactories.getActivityFactory(this);
        if (modelFactory != null) {
            return modelFactory;
        }
        return super.getDefaultViewModelProviderFactory();
    }

    public WebViewBaseActivity(String screenName) {
        super(screenName);
    }
}
