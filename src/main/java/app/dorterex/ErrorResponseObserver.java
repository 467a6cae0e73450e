/*
 * Observes CommonResponse values for a booth list fragment and, when a response carries an error,
 * shows that error's message over the activity's decor view through AppUtils.showMessage. The case
 * index fixed at construction selects a branch, but both branches run the same steps, so every
 * instance reacts the same way.
 */
package app.dorterex;

import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;

import com.torritra.models.common.CommonResponse;

import app.common.ui.AppUtils;

import kotlin.jvm.internal.Intrinsics;

public final class ErrorResponseObserver implements Observer {
    /**
     * 0 selects the first branch; any other value selects the default branch.
     */
    public final int caseIndex;
    public final BoothListFragment owner;

    public ErrorResponseObserver(BoothListFragment fragment, int caseIndex) {
        this.caseIndex = caseIndex;
        this.owner = fragment;
    }

    @Override
    public final void onChanged(Object obj) {
        switch (this.caseIndex) {
            case 0:
                BoothListFragment boothListFragment = this.owner;
                CommonResponse commonResponse = (CommonResponse) obj;
                // Throws if the constructor was given a null owner, so a null owner fails here on
                // the first change rather than at construction.
                Intrinsics.checkNotNullParameter(boothListFragment, "this$0");
                // A response without an error is ignored; only error responses produce a message.
                if (commonResponse.getError() != null) {
                    String message = commonResponse.getError().getMessage();
                    // An error whose message is null throws here instead of showing an empty
                    // message.
                    Intrinsics.checkNotNull(message);
                    AppUtils appUtils = AppUtils.INSTANCE;
                    FragmentActivity requireActivity = boothListFragment.requireActivity();
                    Intrinsics.checkNotNullExpressionValue(requireActivity, "this.requireActivity()");
                    // The decor view of the fragment's activity is the parent the message is shown
                    // in; requireActivity throws if the fragment is not attached when the value
                    // arrives.
                    appUtils.showMessage(requireActivity, message, (ViewGroup) boothListFragment.requireActivity().getWindow().getDecorView(), 3000, false, false);
                    return;
                }
                return;
            default:
                BoothListFragment boothListFragment2 = this.owner;
                CommonResponse commonResponse2 = (CommonResponse) obj;
                Intrinsics.checkNotNullParameter(boothListFragment2, "this$0");
                if (commonResponse2.getError() != null) {
                    String message2 = commonResponse2.getError().getMessage();
                    Intrinsics.checkNotNull(message2);
                    AppUtils appUtils2 = AppUtils.INSTANCE;
                    FragmentActivity requireActivity2 = boothListFragment2.requireActivity();
                    Intrinsics.checkNotNullExpressionValue(requireActivity2, "this.requireActivity()");
                    appUtils2.showMessage(requireActivity2, message2, (ViewGroup) boothListFragment2.requireActivity().getWindow().getDecorView(), 3000, false, false);
                    return;
                }
                return;
        }
    }
}
