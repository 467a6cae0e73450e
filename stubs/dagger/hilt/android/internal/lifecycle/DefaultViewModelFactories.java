package dagger.hilt.android.internal.lifecycle;

import androidx.activity.ComponentActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

/**
 * Stand-in for Hilt's DefaultViewModelFactories: the app's view models have no injected
 * constructor arguments, so there is no Hilt factory and the fragment or activity keeps its own.
 */
public final class DefaultViewModelFactories {
    private DefaultViewModelFactories() {
    }

    public static ViewModelProvider.Factory getFragmentFactory(Fragment fragment) {
        return null;
    }

    public static ViewModelProvider.Factory getActivityFactory(ComponentActivity activity) {
        return null;
    }
}
