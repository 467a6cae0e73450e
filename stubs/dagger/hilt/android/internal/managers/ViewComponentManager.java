package dagger.hilt.android.internal.managers;

import android.content.Context;
import android.content.ContextWrapper;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;

/** Stand-in for Hilt's ViewComponentManager: the context a Hilt fragment hands to its views. */
public final class ViewComponentManager {
    private ViewComponentManager() {
    }

    public static final class FragmentContextWrapper extends ContextWrapper {
        private final Fragment fragment;

        public FragmentContextWrapper(Context base, Fragment fragment) {
            super(base);
            this.fragment = fragment;
        }

        public FragmentContextWrapper(LayoutInflater inflater, Fragment fragment) {
            this(inflater.getContext(), fragment);
        }

        public Fragment getFragment() {
            return fragment;
        }
    }
}
