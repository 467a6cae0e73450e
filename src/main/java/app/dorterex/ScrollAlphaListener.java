/*
 * Holds callbacks for an exhibitor booth fragment: an RxJava consumer that reports failures with
 * the generic something-went-wrong message, and a scroll listener that fades the header in as the
 * content scrolls. The case index fixed at construction picks which accept branch runs;
 * onScrollChange ignores it. Both methods read the owner's binding where needed and throw
 * UninitializedPropertyAccessException when it is null.
 */
package app.dorterex;

import android.view.ViewGroup;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentActivity;

import com.torritra.bdc2023.R;

import databinding.ExhibitorProfileBinding;
import app.common.ui.AppUtils;

import io.reactivex.functions.Consumer;

import kotlin.jvm.internal.Intrinsics;

public final class ScrollAlphaListener implements NestedScrollView.OnScrollChangeListener, Consumer<Object> {
    /**
     * 1 and 2 pick their own accept branches; any other value picks the default branch.
     */
    public final int caseIndex;
    public final ExhibitorBoothFragment owner;

    public ScrollAlphaListener(ExhibitorBoothFragment exhibitorBoothFragment, int caseIndex) {
        this.caseIndex = caseIndex;
        this.owner = exhibitorBoothFragment;
    }

    @Override
    public void accept(Object obj) {
        switch (this.caseIndex) {
            case 1:
                ExhibitorBoothFragment exhibitorBoothFragment = this.owner;
                // The emission must be a Boolean or the cast throws, though its value is not read
                // afterwards.
                Boolean bool = (Boolean) obj;
                Intrinsics.checkNotNullParameter(exhibitorBoothFragment, "this$0");
                // getActivity can return null, so the message is shown only while the fragment is
                // added; otherwise the emission is dropped.
                FragmentActivity requireActivity = exhibitorBoothFragment.getActivity();
                if (exhibitorBoothFragment.isAdded()) {
                    AppUtils appUtils = AppUtils.INSTANCE;
                    Intrinsics.checkNotNullExpressionValue(requireActivity, "it1");
                    String string = exhibitorBoothFragment.getString(R.string.SOMETHING_WENT_WRONG);
                    Intrinsics.checkNotNullExpressionValue(string, "getString(R.string.SOMETHING_WENT_WRONG)");
                    appUtils.showMessage(requireActivity, string, (ViewGroup) exhibitorBoothFragment.requireActivity().getWindow().getDecorView(), 3000, false, false);
                    return;
                }
                return;
            case 2:
                ExhibitorBoothFragment exhibitorBoothFragment2 = this.owner;
                Boolean bool2 = (Boolean) obj;
                Intrinsics.checkNotNullParameter(exhibitorBoothFragment2, "this$0");
                // Unlike case 1, this branch has no isAdded check, and requireActivity throws if
                // the fragment is detached.
                FragmentActivity requireActivity2 = exhibitorBoothFragment2.requireActivity();
                AppUtils appUtils2 = AppUtils.INSTANCE;
                Intrinsics.checkNotNullExpressionValue(requireActivity2, "it1");
                String string2 = exhibitorBoothFragment2.getString(R.string.SOMETHING_WENT_WRONG);
                Intrinsics.checkNotNullExpressionValue(string2, "getString(R.string.SOMETHING_WENT_WRONG)");
                appUtils2.showMessage(requireActivity2, string2, (ViewGroup) exhibitorBoothFragment2.requireActivity().getWindow().getDecorView(), 3000, false, false);
                return;
            default:
                ExhibitorBoothFragment exhibitorBoothFragment3 = this.owner;
                Boolean bool3 = (Boolean) obj;
                Intrinsics.checkNotNullParameter(exhibitorBoothFragment3, "this$0");
                // While a bookmark request is pending the profile button is left as it is;
                // otherwise it is re-enabled before the message is shown.
                if (!exhibitorBoothFragment3.bookmarkPending) {
                    ExhibitorProfileBinding exhibitorProfileBinding = exhibitorBoothFragment3.binding;
                    if (exhibitorProfileBinding != null) {
                        exhibitorProfileBinding.profileButton.setEnabled(true);
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("fragmentDorteRexViewProfileBinding");
                        throw null;
                    }
                }
                // The message is shown whether or not the button was re-enabled.
                FragmentActivity requireActivity3 = exhibitorBoothFragment3.requireActivity();

                AppUtils appUtils3 = AppUtils.INSTANCE;
                Intrinsics.checkNotNullExpressionValue(requireActivity3, "it1");
                String string3 = exhibitorBoothFragment3.getString(R.string.SOMETHING_WENT_WRONG);
                Intrinsics.checkNotNullExpressionValue(string3, "getString(R.string.SOMETHING_WENT_WRONG)");
                appUtils3.showMessage(requireActivity3, string3, (ViewGroup) exhibitorBoothFragment3.requireActivity().getWindow().getDecorView(), 3000, false, false);
        }
    }

    @Override
    public void onScrollChange(NestedScrollView nestedScrollView, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        Intrinsics.checkNotNullParameter(this.owner, "this$0");
        // Alpha grows linearly with scrollY and is capped at 1 once the scroll passes the combined
        // app bar and cover heights; with heights 200 and 600, scrollY 400 gives 0.5 and scrollY
        // 1000 gives 1.25, capped to 1.0.
        float clamp = Math.min(1.0f, (float) scrollY / (this.owner.appBarHeight + this.owner.coverHeight));
        ExhibitorProfileBinding exhibitorProfileBinding = this.owner.binding;
        if (exhibitorProfileBinding != null) {
            exhibitorProfileBinding.headerView.setAlpha(clamp);
        } else {
            // Reached only when the binding was never set; this call throws, so the throw after it
            // is never reached.
            Intrinsics.throwUninitializedPropertyAccessException("fragmentDorteRexViewProfileBinding");
            throw null;
        }
    }
}
