/*
 * Gives a BaseFragment subclass its Hilt wiring. On first attach it wraps the host context in a
 * fragment-bound FragmentContextWrapper, builds the fragment component on demand, and injects
 * itself as a BoothListFragment through BoothListInjector. getContext and onGetLayoutInflater both
 * hand out fragment-bound contexts, so callers and inflated views see the wrapped context rather
 * than the host's. One component manager, made lazily under a lock, serves every
 * generatedComponent call. The cast during injection throws a ClassCastException for any subclass
 * that is not a BoothListFragment.
 */
package app.dorterex;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import base.BaseFragment;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;

/**
 * Attach-time setup runs once per instance, from either onAttach overload, and hands this fragment
 * to injectBoothList.
 */
public abstract class HiltBaseFragment extends BaseFragment implements GeneratedComponentManager<Object> {
    /**
     * Null until the first attach; getContext returns this field, so it returns null before
     * attach.
     */
    public ContextWrapper contextWrapper;
    /**
     * volatile so a thread that skips the lock still sees a fully built manager.
     */
    public volatile FragmentComponentManager componentManager;
    public final Object componentLock = new Object();

    public HiltBaseFragment(String tag) {
        super(tag);
    }

    public final void injectIfNecessary() {
        // The null check makes setup a one-time step. A second attach keeps the first wrapper and
        // does not call injectBoothList again.
        if (this.contextWrapper == null) {
            // Wraps the context from BaseFragment's getContext, not this class's override, which
            // would still return null here.
            this.contextWrapper = new ViewComponentManager.FragmentContextWrapper(super.getContext(), this);
            ((BoothListInjector) generatedComponent()).injectBoothList((BoothListFragment) this);
        }
    }

    // Creates the component manager once, using double-checked locking
    @Override
    public final Object generatedComponent() {
        if (this.componentManager == null) {
            synchronized (this.componentLock) {
                if (this.componentManager == null) {
                    this.componentManager = new FragmentComponentManager(this);
                }
            }
        }
        return this.componentManager.generatedComponent();
    }

    @Override
    public Context getContext() {
        // Returns the fragment-bound wrapper instead of the raw host context.
        return this.contextWrapper;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Falls back to the inherited factory when getFragmentFactory returns null.
        ViewModelProvider.Factory factory = DefaultViewModelFactories.getFragmentFactory(this);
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
        // The inflater is rebuilt on a fragment-bound context, so views it inflates get a context
        // tied to this fragment.
        return LayoutInflater.from(new ViewComponentManager.FragmentContextWrapper(layoutInflater, this));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Only this overload checks the activity: a later attach to a different activity than the
        // one inside the stored wrapper throws IllegalStateException.
        Preconditions.checkState(this.contextWrapper == null || FragmentComponentManager.findActivity(this.contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        injectIfNecessary();
    }
}
