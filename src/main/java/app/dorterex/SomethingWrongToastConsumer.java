package app.dorterex;

import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.torritra.bdc2023.R;

import app.common.ui.AppUtils;

/**
 * Shows the generic error string in a snackbar. The emitted Boolean is never read.
 */
public final class SomethingWrongToastConsumer implements xi.d_2 {
    public final int caseIndex;
    public final BoothListFragment owner;

    public SomethingWrongToastConsumer(BoothListFragment boothListFragment, int i) {
        this.caseIndex = i;
        this.owner = boothListFragment;
    }

    @Override
    public final void accept(Object obj) {
        // Both branches are identical, so caseIndex does not change behaviour.
        switch (this.caseIndex) {
            case 0:
                BoothListFragment boothListFragment = this.owner;
                Boolean bool = (Boolean) obj;
                BoothListFragment companion = BoothListFragment.Companion;
                d3.d_2.k(boothListFragment, "this$0");
                // requireActivity throws if the fragment has no activity. Unlike case 1 of
                // ScrollAlphaListener, there is no isAdded guard.
                FragmentActivity requireActivity = boothListFragment.requireActivity();
                AppUtils appUtils = AppUtils.INSTANCE;
                d3.d_2.j(requireActivity, "it1");
                String string = boothListFragment.getString(R.string.SOMETHING_WENT_WRONG);
                d3.d_2.j(string, "getString(R.string.SOMETHING_WENT_WRONG)");
                // Anchored on the activity's decor view, so it shows over the whole window.
                AppUtils.showSnackbar$default(appUtils, requireActivity, string, (ViewGroup) boothListFragment.requireActivity().getWindow().getDecorView(), 3000, false, false, 48);
                return;
            default:
                BoothListFragment boothListFragment2 = this.owner;
                Boolean bool2 = (Boolean) obj;
                BoothListFragment companion2 = BoothListFragment.Companion;
                d3.d_2.k(boothListFragment2, "this$0");
                FragmentActivity requireActivity2 = boothListFragment2.requireActivity();
                AppUtils appUtils2 = AppUtils.INSTANCE;
                d3.d_2.j(requireActivity2, "it1");
                String string2 = boothListFragment2.getString(R.string.SOMETHING_WENT_WRONG);
                d3.d_2.j(string2, "getString(R.string.SOMETHING_WENT_WRONG)");
                AppUtils.showSnackbar$default(appUtils2, requireActivity2, string2, (ViewGroup) boothListFragment2.requireActivity().getWindow().getDecorView(), 3000, false, false, 48);
                return;
        }
    }
}
