/*
 * Wraps the included bottom navigation layout. The root itself serves as layoutBottomNavigation,
 * and the BottomNavigationView inside it is found by id.
 */
package bottomnav;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.torritra.bdc2023.R;

/** Binding of res/layout/bottom_navigation.xml (included in activity_main). */
public class BottomNavigationBinding extends ViewDataBinding {
    @NonNull public final View layoutBottomNavigation;
    @NonNull public final BottomNavigationView bottomNav;

    public BottomNavigationBinding(@NonNull View root) {
        super(null, root, 0);
        // No lookup is needed, because the wrapper is the root passed in; changing it acts on the
        // whole included layout.
        layoutBottomNavigation = root;
        bottomNav = root.findViewById(R.id.bottomNav);
    }

    @Override
    protected void executeBindings() {
    }
}
