package app.ui.callbacks;

import android.os.Bundle;

import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.ViewModelProvider;

import com.torritra.ui.activity.AboutEventActivity;

import ri.a_2;

/**
 * onCreate injects through f() before calling super.onCreate, so injected fields are set before
 * the superclass's creation steps run.
 */
public abstract class AboutEventBaseActivity<T extends ViewDataBinding> extends BaseActivity<T> implements ti.b_2<Object> {


    /**
     * Volatile plus the lock lets f() build one instance and publish it fully constructed to every
     * thread.
     */
    public volatile a_2 componentManager;
    public final Object componentManagerLock = new Object();

    public AboutEventBaseActivity(String firebaseTag) {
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
        // Falls back to the superclass factory when the lookup returns null.
        ViewModelProvider.Factory factory = qi.a_2.a(this);
        return factory != null ? factory : super.getDefaultViewModelProviderFactory();
    }

    // BEGIN_INJECTOR

    @Override
    public void onCreate(Bundle savedInstanceState) {
        ((AboutEventInjector) f()).injectAboutEvent((AboutEventActivity) this);super.onCreate(savedInstanceState);
    }

    // END_INJECTOR

}
