package app.dorterex;

import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;

import com.torritra.models.common.CommonResponse;

import app.common.ui.AppUtils;

/**
 * Observer whose two cases, chosen by caseIndex, both show the response error in a snackbar over
 * the activity's decor view.
 */
public final class ErrorResponseObserver implements Observer {
    public final int caseIndex;
    public final BoothListFragment owner;

    public ErrorResponseObserver(BoothListFragment fragment, int i) {
        this.caseIndex = i;
        this.owner = fragment;
    }

    @Override
    public final void onChanged(Object obj) {
        // Any caseIndex other than 0 takes the default branch, which behaves exactly like case 0.
        switch (this.caseIndex) {
            case 0:
                BoothListFragment boothListFragment = this.owner;
                // Values must be CommonResponse. Anything else throws ClassCastException.
                CommonResponse commonResponse = (CommonResponse) obj;
                BoothListFragment companion = BoothListFragment.Companion;
                d3.d_2.k(boothListFragment, "this$0");
                // Responses without an error are ignored, so a successful response shows nothing.
                if (commonResponse.getError() != null) {
                    String message = commonResponse.getError().getMessage();
                    d3.d_2.i(message);
                    AppUtils appUtils = AppUtils.INSTANCE;
                    // requireActivity throws IllegalStateException if the fragment is not attached
                    // when the response arrives.
                    FragmentActivity requireActivity = boothListFragment.requireActivity();
                    d3.d_2.j(requireActivity, "this.requireActivity()");
                    AppUtils.showSnackbar$default(appUtils, requireActivity, message, (ViewGroup) boothListFragment.requireActivity().getWindow().getDecorView(), 3000, false, false, 48);
                    return;
                }
                return;
            default:
                BoothListFragment boothListFragment2 = this.owner;
                CommonResponse commonResponse2 = (CommonResponse) obj;
                BoothListFragment companion2 = BoothListFragment.Companion;
                d3.d_2.k(boothListFragment2, "this$0");
                if (commonResponse2.getError() != null) {
                    String message2 = commonResponse2.getError().getMessage();
                    d3.d_2.i(message2);
                    AppUtils appUtils2 = AppUtils.INSTANCE;
                    FragmentActivity requireActivity2 = boothListFragment2.requireActivity();
                    d3.d_2.j(requireActivity2, "this.requireActivity()");
                    AppUtils.showSnackbar$default(appUtils2, requireActivity2, message2, (ViewGroup) boothListFragment2.requireActivity().getWindow().getDecorView(), 3000, false, false, 48);
                    return;
                }
                return;
        }
    }
}
