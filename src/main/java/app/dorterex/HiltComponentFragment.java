package app.dorterex;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import app.base.BaseFragment;

/**
 * Attach-time setup runs once per instance, from either onAttach overload, and hands this fragment
 * to onProfileChanged.
 */
public abstract class HiltComponentFragment extends BaseFragment implements ti.b_2<Object> {
    public ContextWrapper contextWrapper;
    public volatile ri.e_2 componentManager;
    public final Object componentLock = new Object();

    public HiltComponentFragment(String tag) {
        super(tag);
    }

    public final void injectIfNecessary() {
        // The null check makes setup a one-time step. A second attach keeps the first wrapper and
        // does not call onProfileChanged again.
        if (this.contextWrapper == null) {
            this.contextWrapper = new ri.f_2(super.getContext(), this);
            ((ProfileCallback) f()).onProfileChanged((BoothDetailFragment) this);
        }
    }

    // Creates the component manager once, using double-checked locking
    @Override
    public final Object f() {
        // componentManager is volatile, so a thread that sees it as non-null also sees it fully
        // constructed.
        if (this.componentManager == null) {
            synchronized (this.componentLock) {
                if (this.componentManager == null) {
                    this.componentManager = new ri.e_2(this);
                }
            }
        }
        return this.componentManager.f();
    }

    @Override
    public Context getContext() {
        // This returns null until the first attach has built the wrapper.
        return this.contextWrapper;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Falls back to the inherited factory when c returns null.
        ViewModelProvider.Factory factory = qi.a_2.c(this);
        if (factory != null) {
            return factory;
        }
        return super.getDefaultViewModelProviderFactory();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        injectIfNecessary();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater layoutInflater = super.onGetLayoutInflater(bundle);
        // Inflated views get a context that wraps this fragment.
        return LayoutInflater.from(new ri.f_2(layoutInflater, this));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The check passes on the first attach, or on a reattach to the same activity the wrapper
        // was built on.
        u9.s_2.d(this.contextWrapper == null || ri.e_2.b(this.contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        injectIfNecessary();
    }
}
