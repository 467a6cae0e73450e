package base;

import android.app.Activity;
import android.content.Context;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

/**
 * Base of the app's bottom-sheet screens. The booth screens reach their host as boothActivity
 * and boothContext.
 */
public abstract class BaseFragment extends BottomSheetDialogFragment {
    public final String screenName;

    public BaseFragment(String screenName) {
        this.screenName = screenName;
    }

    public Activity getBoothActivity() {
        return requireActivity();
    }

    public Context getBoothContext() {
        return requireContext();
    }
}
