package app.dorterex;

import android.view.ViewGroup;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentActivity;

import com.torritra.bdc2023.R;

import app.common.ui.AppUtils;

/**
 * Serves as both the error consumer and the scroll listener for one BoothDetailFragment. The int
 * constructor argument is ignored.
 */
public final class ToastAndScrollListener implements NestedScrollView.OnScrollChangeListener, xi.d_2 {
    public final BoothDetailFragment fragment;

    public ToastAndScrollListener(BoothDetailFragment boothDetailFragment, int i) {
        this.fragment = boothDetailFragment;
    }

    @Override
    public void accept(Object e) {
        BoothDetailFragment companion = BoothDetailFragment.Companion;
        d3.d_2.k(this.fragment, "this$0");
        FragmentActivity requireActivity =  this.fragment.requireActivity();
        AppUtils appUtils = AppUtils.INSTANCE;
        d3.d_2.j(requireActivity, "it1");
        String string =  this.fragment.getString(R.string.SOMETHING_WENT_WRONG);
        d3.d_2.j(string, "getString(R.string.SOMETHING_WENT_WRONG)");
        AppUtils.showSnackbar$default(appUtils, requireActivity, string, (ViewGroup)  this.fragment.requireActivity().getWindow().getDecorView(), 3000, false, false, 48);
    }

    @Override
    public void onScrollChange(NestedScrollView nestedScrollView, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        BoothDetailFragment companion = BoothDetailFragment.Companion;
        d3.d_2.k(this.fragment, "this$0");
        d3.d_2.k(nestedScrollView, "v");
        // The measured heights are read but not used.
        if (nestedScrollView.getChildAt(nestedScrollView.getChildCount() - 1) != null) {
            nestedScrollView.getChildAt(nestedScrollView.getChildCount() - 1).getMeasuredHeight();
            nestedScrollView.getMeasuredHeight();
        }
    }
}
