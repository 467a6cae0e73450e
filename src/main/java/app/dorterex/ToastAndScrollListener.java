/*
 * Serves a booth detail fragment as an RxJava consumer that shows the generic something-went-wrong
 * message on any emission, and as a scroll listener whose callback only reads measured heights.
 */
package app.dorterex;

import android.view.ViewGroup;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentActivity;

import com.torritra.bdc2023.R;

import app.common.ui.AppUtils;

import io.reactivex.functions.Consumer;

import kotlin.jvm.internal.Intrinsics;

public final class ToastAndScrollListener implements NestedScrollView.OnScrollChangeListener, Consumer<Object> {
    public final BoothDetailFragment fragment;

    /**
     * The case index is accepted but not stored, so every instance behaves the same.
     */
    public ToastAndScrollListener(BoothDetailFragment boothDetailFragment, int caseIndex) {
        this.fragment = boothDetailFragment;
    }

    @Override
    public void accept(Object e) {
        Intrinsics.checkNotNullParameter(this.fragment, "this$0");
        // requireActivity throws if the fragment is detached when the emission arrives.
        FragmentActivity requireActivity =  this.fragment.requireActivity();
        AppUtils appUtils = AppUtils.INSTANCE;
        Intrinsics.checkNotNullExpressionValue(requireActivity, "it1");
        String string =  this.fragment.getString(R.string.SOMETHING_WENT_WRONG);
        Intrinsics.checkNotNullExpressionValue(string, "getString(R.string.SOMETHING_WENT_WRONG)");
        appUtils.showMessage(requireActivity, string, (ViewGroup)  this.fragment.requireActivity().getWindow().getDecorView(), 3000, false, false);
    }

    @Override
    public void onScrollChange(NestedScrollView nestedScrollView, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        Intrinsics.checkNotNullParameter(this.fragment, "this$0");
        Intrinsics.checkNotNullParameter(nestedScrollView, "v");
        // The measured heights are read but not used.
        if (nestedScrollView.getChildAt(nestedScrollView.getChildCount() - 1) != null) {
            nestedScrollView.getChildAt(nestedScrollView.getChildCount() - 1).getMeasuredHeight();
            nestedScrollView.getMeasuredHeight();
        }
    }
}
