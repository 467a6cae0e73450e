/*
 * Consumes RxJava emissions for a booth list fragment and answers each one by showing the generic
 * something-went-wrong message over the activity's decor view. The case index picks a branch, but
 * both branches run the same steps, so every emission shows the message no matter its value.
 */
package app.dorterex;

import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.torritra.bdc2023.R;

import app.common.ui.AppUtils;

import io.reactivex.functions.Consumer;

import kotlin.jvm.internal.Intrinsics;

public final class SomethingWrongToastConsumer implements Consumer<Object> {
    /**
     * 0 selects the first branch; any other value selects the default branch.
     */
    public final int caseIndex;
    public final BoothListFragment owner;

    public SomethingWrongToastConsumer(BoothListFragment boothListFragment, int caseIndex) {
        this.caseIndex = caseIndex;
        this.owner = boothListFragment;
    }

    @Override
    public final void accept(Object obj) {
        switch (this.caseIndex) {
            case 0:
                BoothListFragment boothListFragment = this.owner;
                // The emission must be a Boolean or this cast throws; its value does not affect
                // what is shown.
                Boolean bool = (Boolean) obj;
                Intrinsics.checkNotNullParameter(boothListFragment, "this$0");
                // requireActivity throws if the fragment is no longer attached when the emission
                // arrives, and no isAdded check guards it.
                FragmentActivity requireActivity = boothListFragment.requireActivity();
                AppUtils appUtils = AppUtils.INSTANCE;
                Intrinsics.checkNotNullExpressionValue(requireActivity, "it1");
                String string = boothListFragment.getString(R.string.SOMETHING_WENT_WRONG);
                Intrinsics.checkNotNullExpressionValue(string, "getString(R.string.SOMETHING_WENT_WRONG)");
                appUtils.showMessage(requireActivity, string, (ViewGroup) boothListFragment.requireActivity().getWindow().getDecorView(), 3000, false, false);
                return;
            default:
                BoothListFragment boothListFragment2 = this.owner;
                Boolean bool2 = (Boolean) obj;
                Intrinsics.checkNotNullParameter(boothListFragment2, "this$0");
                FragmentActivity requireActivity2 = boothListFragment2.requireActivity();
                AppUtils appUtils2 = AppUtils.INSTANCE;
                Intrinsics.checkNotNullExpressionValue(requireActivity2, "it1");
                String string2 = boothListFragment2.getString(R.string.SOMETHING_WENT_WRONG);
                Intrinsics.checkNotNullExpressionValue(string2, "getString(R.string.SOMETHING_WENT_WRONG)");
                appUtils2.showMessage(requireActivity2, string2, (ViewGroup) boothListFragment2.requireActivity().getWindow().getDecorView(), 3000, false, false);
                return;
        }
    }
}
