package app.ui.callbacks;

import android.os.Bundle;

import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.ViewModelProvider;

import com.torritra.ui.activity.ContestNavigationActivity;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;

/**
 * onCreate injects through generatedComponent() before calling super.onCreate, so injected fields are ready before
 * the superclass's creation steps run.
 */
public abstract class ContestNavigationBaseActivity<T extends ViewDataBinding> extends BaseActivity<T> implements GeneratedComponentManager<Object> {


    /**
     * Volatile plus the lock lets generatedComponent() create a single instance and publish it fully built to all
     * threads.
     */
    public volatile ActivityComponentManager componentManager;
    public final Object componentManagerLock = new Object();

    public ContestNavigationBaseActivity(String firebaseTag) {
        super( firebaseTag);
    }

    @Override
    public final Object generatedComponent() {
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
        // The superclass factory is used only when this lookup returns null.
        ViewModelProvider.Factory factory = DefaultViewModelFactories.getActivityFactory(this);
        return factory != null ? factory : super.getDefaultViewModelProviderFactory();
    }

    // BEGIN_INJECTOR

    @Override
    public void onCreate(Bundle savedInstanceState) {
        ((ContestNavigationInjector) generatedComponent()).injectContestNavigation((ContestNavigationActivity) this);super.onCreate(savedInstanceState);
    }

    // END_INJECTOR

}
