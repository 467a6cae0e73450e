package dagger.hilt.android.internal.managers;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import androidx.fragment.app.Fragment;

import dagger.hilt.internal.GeneratedComponentManager;

/**
 * Stand-in for Hilt's FragmentComponentManager (no Hilt code generator in this build): a
 * fragment's component is the one component that the application creates.
 */
public class FragmentComponentManager implements GeneratedComponentManager<Object> {
    private final Fragment fragment;

    public FragmentComponentManager(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Object generatedComponent() {
        Object application = fragment.requireActivity().getApplication();
        return ((GeneratedComponentManager<?>) application).generatedComponent();
    }

    /** The activity a fragment's context wraps. */
    public static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return (Activity) context;
    }
}
