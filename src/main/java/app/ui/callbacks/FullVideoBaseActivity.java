/*
 * Serves as the base for activities that bind a data-binding type T and get their dependencies
 * through a Hilt activity component. generatedComponent() creates that component's manager on
 * first use and returns its component. getDefaultViewModelProviderFactory() prefers the Hilt
 * activity factory. The constructor only forwards the tag to BaseActivity.
 */
package app.ui.callbacks;

import android.os.Bundle;

import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.ViewModelProvider;

import com.torritra.ui.activity.FullVideoActivity;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;

/**
 * onCreate injects through generatedComponent() before super.onCreate, so injected fields exist before the
 * superclass's creation steps run.
 */
public abstract class FullVideoBaseActivity<T extends ViewDataBinding> extends BaseActivity<T> implements GeneratedComponentManager<Object> {


    /**
     * Volatile plus the lock lets generatedComponent() create one instance and publish it fully constructed to
     * every thread.
     */
    public volatile ActivityComponentManager componentManager;
    public final Object componentManagerLock = new Object();

    /**
     * The tag is not stored here; BaseActivity receives it unchanged.
     */
    public FullVideoBaseActivity(String firebaseTag) {
        super( firebaseTag);
    }

    @Override
    public final Object generatedComponent() {
        // The outer check skips the lock once the manager exists, and the inner check stops a
        // thread that waited on the lock from replacing an instance another thread has just built.
        if (componentManager == null) {
            synchronized(componentManagerLock) {
                if (componentManager == null) {
                    componentManager = new ActivityComponentManager(this);
                }
            }
        }
        return componentManager.generatedComponent();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // When Hilt supplies no factory for this activity, the superclass's default factory is
        // returned instead.
        ViewModelProvider.Factory factory = DefaultViewModelFactories.getActivityFactory(this);
        return factory != null ? factory : super.getDefaultViewModelProviderFactory();
    }

    // BEGIN_INJECTOR

    @Override
    public void onCreate(Bundle savedInstanceState) {
        ((FullVideoInjector) generatedComponent()).injectFullVideo((FullVideoActivity) this);super.onCreate(savedInstanceState);
    }

    // END_INJECTOR

}
