/*
 * Gives fragments a Hilt component and member injection. On first attach it wraps the base
 * context, builds the component lazily through generatedComponent(), and injects the fragment as
 * an ExhibitorBoothFragment. The wrapped context is what getContext() returns, and layout
 * inflation uses a wrapper of the same kind so inflated views can reach the fragment's component.
 * contextWrapper doubles as the injected-once flag, and componentLock guards the one-time creation
 * of componentManager.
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
 * Fragment base that injects its members on first attach and serves the component built in generatedComponent().
 */
public abstract class HiltFragmentBase extends BaseFragment
        implements GeneratedComponentManager<Object> {
    /**
     * Null until the first attach; once set, it marks that injection has already run.
     */
    public ContextWrapper contextWrapper;

    /**
     * volatile makes the double-checked creation in generatedComponent() safe, because other threads see either
     * null or a fully built manager.
     */
    public volatile FragmentComponentManager componentManager;
    public final Object componentLock = new Object();


    public HiltFragmentBase(final String TAG) {
        super(TAG);
    }

    private void injectIfNeeded() {
        // Later attaches find contextWrapper set and skip, so members are injected at most once.
        if (contextWrapper == null) {
            Context parentContext = super.getContext();
            contextWrapper = new ViewComponentManager.FragmentContextWrapper(parentContext, this);

            // The casts require the subclass to be an ExhibitorBoothFragment and the component to
            // implement ExhibitorBoothInjector, otherwise a ClassCastException is thrown here.
            final ExhibitorBoothInjector exhibitorBoothInjector =
                    (ExhibitorBoothInjector) this.generatedComponent();
            exhibitorBoothInjector.injectExhibitorBooth((ExhibitorBoothFragment) this);
        }
    }

    @Override
    public final Object generatedComponent() {
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = new FragmentComponentManager(this);
                }
            }
        }
        return componentManager.generatedComponent();
    }

    @Override
    public Context getContext() {
        // Returns null before the first attach, since contextWrapper is only set in
        // injectIfNeeded.
        return contextWrapper;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Hilt's factory is used when it provides one; otherwise the base fragment's default
        // factory applies.
        ViewModelProvider.Factory defaultFactory =
                DefaultViewModelFactories.getFragmentFactory(this);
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
        // Reattaching passes only when no wrapper exists yet or the existing wrapper belongs to
        // this same activity; a different activity fails the check.
        Preconditions.checkState(
                contextWrapper == null
                        || FragmentComponentManager.findActivity(contextWrapper) == activity,
                "onAttach called multiple times with different Context! "
                        + "Hilt Fragments should not be retained."
        );
        injectIfNeeded();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Wrapping the inflater's context lets views inflated by this fragment reach its
        // component.
        return LayoutInflater.from(new ViewComponentManager.FragmentContextWrapper(inflater, this));
    }
}
