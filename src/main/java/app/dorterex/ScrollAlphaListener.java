package app.dorterex;

import android.view.ViewGroup;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentActivity;

import com.torritra.bdc2023.R;

import databinding.ExhibitorProfileBinding;
import app.common.ui.AppUtils;

/**
 * Scroll listener that sets the header alpha, plus an error consumer whose behaviour depends on
 * caseIndex.
 */
public final class ScrollAlphaListener implements NestedScrollView.OnScrollChangeListener, xi.d_2 {
    public final int caseIndex;
    public final ExhibitorBoothFragment owner;

    public ScrollAlphaListener(ExhibitorBoothFragment exhibitorBoothFragment, int i) {
        this.caseIndex = i;
        this.owner = exhibitorBoothFragment;
    }

    @Override
    public void accept(Object obj) {
        // Case 1 is guarded by isAdded, and case 2 is not. Any other value, including 0, may
        // re-enable the profile button first.
        switch (this.caseIndex) {
            case 1:
                ExhibitorBoothFragment exhibitorBoothFragment = this.owner;
                Boolean bool = (Boolean) obj;
                ExhibitorBoothFragment.Factory factory = ExhibitorBoothFragment.Companion;
                d3.d_2.k(exhibitorBoothFragment, "this$0");
                FragmentActivity requireActivity = exhibitorBoothFragment.requireActivity();
                if (exhibitorBoothFragment.isAdded()) {
                    AppUtils appUtils = AppUtils.INSTANCE;
                    d3.d_2.j(requireActivity, "it1");
                    String string = exhibitorBoothFragment.getString(R.string.SOMETHING_WENT_WRONG);
                    d3.d_2.j(string, "getString(R.string.SOMETHING_WENT_WRONG)");
                    AppUtils.showSnackbar$default(appUtils, requireActivity, string, (ViewGroup) exhibitorBoothFragment.requireActivity().getWindow().getDecorView(), 3000, false, false, 48);
                    return;
                }
                return;
            case 2:
                ExhibitorBoothFragment exhibitorBoothFragment2 = this.owner;
                Boolean bool2 = (Boolean) obj;
                ExhibitorBoothFragment.Factory factory2 = ExhibitorBoothFragment.Companion;
                d3.d_2.k(exhibitorBoothFragment2, "this$0");
                FragmentActivity requireActivity2 = exhibitorBoothFragment2.requireActivity();
                AppUtils appUtils2 = AppUtils.INSTANCE;
                d3.d_2.j(requireActivity2, "it1");
                String string2 = exhibitorBoothFragment2.getString(R.string.SOMETHING_WENT_WRONG);
                d3.d_2.j(string2, "getString(R.string.SOMETHING_WENT_WRONG)");
                AppUtils.showSnackbar$default(appUtils2, requireActivity2, string2, (ViewGroup) exhibitorBoothFragment2.requireActivity().getWindow().getDecorView(), 3000, false, false, 48);
                return;
            default:
                ExhibitorBoothFragment exhibitorBoothFragment3 = this.owner;
                Boolean bool3 = (Boolean) obj;
                ExhibitorBoothFragment.Factory factory3 = ExhibitorBoothFragment.Companion;
                d3.d_2.k(exhibitorBoothFragment3, "this$0");
                // The button stays disabled while a bookmark request is pending and is re-enabled
                // otherwise. The snackbar shows either way.
                if (!exhibitorBoothFragment3.bookmarkPending) {
                    ExhibitorProfileBinding exhibitorProfileBinding = exhibitorBoothFragment3.binding;
                    // A null binding ends in an exception, so this must not run before the binding
                    // is assigned.
                    if (exhibitorProfileBinding != null) {
                        exhibitorProfileBinding.profileButton.setEnabled(true);
                    } else {
                        d3.d_2.s("fragmentDorteRexViewProfileBinding");
                        throw null;
                    }
                }
                FragmentActivity requireActivity3 = exhibitorBoothFragment3.requireActivity();

                AppUtils appUtils3 = AppUtils.INSTANCE;
                d3.d_2.j(requireActivity3, "it1");
                String string3 = exhibitorBoothFragment3.getString(R.string.SOMETHING_WENT_WRONG);
                d3.d_2.j(string3, "getString(R.string.SOMETHING_WENT_WRONG)");
                AppUtils.showSnackbar$default(appUtils3, requireActivity3, string3, (ViewGroup) exhibitorBoothFragment3.requireActivity().getWindow().getDecorView(), 3000, false, false, 48);
        }
    }

    @Override
    public void onScrollChange(NestedScrollView nestedScrollView, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        ExhibitorBoothFragment.Factory factory = ExhibitorBoothFragment.Companion;
        d3.d_2.k(this.owner, "this$0");
        // Ratio of scroll to the combined app bar and cover height. With appBarHeight 100 and
        // coverHeight 300, scrollY 200 gives 0.5. If both heights are 0, the float division yields
        // Infinity, or NaN at scrollY 0.
        float clamp = lb.d_2.c(1.0f, (float) scrollY / (this.owner.appBarHeight + this.owner.coverHeight));
        ExhibitorProfileBinding exhibitorProfileBinding = this.owner.binding;
        // Header alpha is set on every scroll event. A null binding throws.
        if (exhibitorProfileBinding != null) {
            exhibitorProfileBinding.headerView.setAlpha(clamp);
        } else {
            d3.d_2.s("fragmentDorteRexViewProfileBinding");
            throw null;
        }
    }
}
