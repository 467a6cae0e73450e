package app.dorterex;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import base.BaseFragment;

/**
 * Fragment base that injects its members on first attach and serves the component built in f().
 */
public abstract class HiltFragmentBase extends BaseFragment
        implements ti.b_2<Object> {
    public ContextWrapper contextWrapper;

    /**
     * volatile makes the double-checked creation in f() safe, because other threads see either
     * null or a fully built manager.
     */
    public volatile ri.e_2 componentManager;
    public final Object componentLock = new Object();


    public HiltFragmentBase(final String TAG) {
        super(TAG);
    }

    /**
     * Runs its body once. After the first attach contextWrapper is set, so later attaches skip
     * injection. Only ExhibitorBoothFragment instances pass the cast.
     */
    private void injectIfNeeded() {
        if (contextWrapper == null) {
            Context parentContext = super.getContext();
            contextWrapper = new ri.f_2(parentContext, this);

            final FragmentInjector fragmentInjector =
                    (FragmentInjector) this.f();
            fragmentInjector.injectFragment((ExhibitorBoothFragment) this);
        }
    }

    @Override
    public final Object f() {
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = new ri.e_2(this);
                }
            }
        }
        return componentManager.f();
    }

    /**
     * Returns null until the first onAttach has run.
     */
    @Override
    public Context getContext() {
        return contextWrapper;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        ViewModelProvider.Factory defaultFactory =
                qi.a_2.c(this);
        return defaultFactory == null ?
                super.getDefaultViewModelProviderFactory() :
                defaultFactory;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        injectIfNeeded();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Reattaching to a different activity fails this check.
        u9.s_2.d(
                contextWrapper == null
                        || ri.e_2.b(contextWrapper) == activity,
                "onAttach called multiple times with different Context! "
                        + "Hilt Fragments should not be retained."
        );
        injectIfNeeded();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        return LayoutInflater.from(new ri.f_2(inflater, this));
    }
}
