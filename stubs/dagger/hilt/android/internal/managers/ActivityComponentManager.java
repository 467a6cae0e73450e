package dagger.hilt.android.internal.managers;

import android.app.Activity;

import dagger.hilt.internal.GeneratedComponentManager;

/**
 * Stand-in for Hilt's ActivityComponentManager (no Hilt code generator in this build): an
 * activity's component is the one component that the application creates.
 */
public class ActivityComponentManager implements GeneratedComponentManager<Object> {
    private final Activity activity;

    public ActivityComponentManager(Activity activity) {
        this.activity = activity;
    }

    @Override
    public Object generatedComponent() {
        return ((GeneratedComponentManager<?>) activity.getApplication()).generatedComponent();
    }
}
