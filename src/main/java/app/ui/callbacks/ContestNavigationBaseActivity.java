package app.ui.callbacks;

import android.os.Bundle;

import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.ViewModelProvider;

import com.torritra.ui.activity.ContestNavigationActivity;

import ri.a_2;

/**
 * onCreate injects through f() before calling super.onCreate, so injected fields are ready before
 * the superclass's creation steps run.
 */
public abstract class ContestNavigationBaseActivity<T extends ViewDataBinding> extends BaseActivity<T> implements ti.b_2<Object> {


    /**
     * Volatile plus the lock lets f() create a single instance and publish it fully built to all
     * threads.
     */
    public volatile a_2 componentManager;
    public final Object componentManagerLock = new Object();

    public ContestNavigationBaseActivity(String firebaseTag) {
        super( firebaseTag);
    }

    @Override
    public final Object f() {
        if (componentManager == null) {
            synchronized(componentManagerLock) {
                if (componentManager == null) {
                    componentManager = new a_2(this);
                }
            }
        }
        return componentManager.f();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // The superclass factory is used only when this lookup returns null.
        ViewModelProvider.Factory factory = qi.a_2.a(this);
        return factory != null ? factory : super.getDefaultViewModelProviderFactory();
    }

    // BEGIN_INJECTOR

    @Override
    public void onCreate(Bundle savedInstanceState) {
        ((ContestNavigationInjector) f()).injectContestNavigation((ContestNavigationActivity) this);super.onCreate(savedInstanceState);
    }

    // END_INJECTOR

}
