/*
 * Consumes RxJava emissions for a view-more dialog fragment and reacts by showing the generic
 * something-went-wrong message over the activity's decor view. Depending on the case index fixed
 * at construction, it either first re-enables the dialog's button or shows only the message. The
 * branches that touch the button read the fragment's binding and throw
 * UninitializedPropertyAccessException when it has not been set.
 */
package app.dorterex;

import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.torritra.bdc2023.R;

import databinding.ViewMoreBinding;
import app.common.ui.AppUtils;

import io.reactivex.functions.Consumer;

import kotlin.jvm.internal.Intrinsics;

public final class ToastEnableConsumer implements Consumer<Object> {
    /**
     * 0 shows only the message; 1 and every other value re-enable the button first, with identical
     * steps.
     */
    public final int caseIndex;
    public final ViewMoreDialogFragment owner;

    public ToastEnableConsumer(ViewMoreDialogFragment viewMoreDialogFragment, int caseIndex) {
        this.caseIndex = caseIndex;
        this.owner = viewMoreDialogFragment;
    }

    @Override
    public final void accept(Object obj) {
        switch (this.caseIndex) {
            case 0:
                ViewMoreDialogFragment viewMoreDialogFragment = this.owner;
                // The emission must be a Boolean or the cast throws; its value is not consulted.
                Boolean bool = (Boolean) obj;
                Intrinsics.checkNotNullParameter(viewMoreDialogFragment, "this$0");
                // requireActivity throws if the dialog fragment is detached when the emission
                // arrives.
                FragmentActivity requireActivity = viewMoreDialogFragment.requireActivity();
                AppUtils appUtils = AppUtils.INSTANCE;
                Intrinsics.checkNotNullExpressionValue(requireActivity, "it1");
                String string = viewMoreDialogFragment.getString(R.string.SOMETHING_WENT_WRONG);
                Intrinsics.checkNotNullExpressionValue(string, "getString(R.string.SOMETHING_WENT_WRONG)");
                appUtils.showMessage(requireActivity, string, (ViewGroup) viewMoreDialogFragment.requireActivity().getWindow().getDecorView(), 3000, false, false);
                return;
            case 1:
                ViewMoreDialogFragment viewMoreDialogFragment2 = this.owner;
                Boolean bool2 = (Boolean) obj;
                Intrinsics.checkNotNullParameter(viewMoreDialogFragment2, "this$0");
                ViewMoreBinding viewMoreBinding = viewMoreDialogFragment2.binding;
                if (viewMoreBinding != null) {
                    // The button is enabled before the message, so it is already usable again even
                    // if showing the message throws.
                    viewMoreBinding.button.setEnabled(true);
                    FragmentActivity requireActivity2 = viewMoreDialogFragment2.requireActivity();
                    AppUtils appUtils2 = AppUtils.INSTANCE;
                    Intrinsics.checkNotNullExpressionValue(requireActivity2, "it1");
                    String string2 = viewMoreDialogFragment2.getString(R.string.SOMETHING_WENT_WRONG);
                    Intrinsics.checkNotNullExpressionValue(string2, "getString(R.string.SOMETHING_WENT_WRONG)");
                    appUtils2.showMessage(requireActivity2, string2, (ViewGroup) viewMoreDialogFragment2.requireActivity().getWindow().getDecorView(), 3000, false, false);
                    return;
                }
                // A null binding means it was never set; this throws
                // UninitializedPropertyAccessException naming the binding property, and the throw
                // after it is never reached.
                Intrinsics.throwUninitializedPropertyAccessException("fragmentDorteRexViewMoreBinding");
                throw null;
            default:
                ViewMoreDialogFragment viewMoreDialogFragment3 = this.owner;
                Boolean bool3 = (Boolean) obj;
                Intrinsics.checkNotNullParameter(viewMoreDialogFragment3, "this$0");
                ViewMoreBinding viewMoreBinding2 = viewMoreDialogFragment3.binding;
                if (viewMoreBinding2 != null) {
                    // Same steps as case 1: re-enable the button, then show the message.
                    viewMoreBinding2.button.setEnabled(true);
                    FragmentActivity requireActivity3 = viewMoreDialogFragment3.requireActivity();
                    AppUtils appUtils3 = AppUtils.INSTANCE;
                    Intrinsics.checkNotNullExpressionValue(requireActivity3, "it1");
                    String string3 = viewMoreDialogFragment3.getString(R.string.SOMETHING_WENT_WRONG);
                    Intrinsics.checkNotNullExpressionValue(string3, "getString(R.string.SOMETHING_WENT_WRONG)");
                    appUtils3.showMessage(requireActivity3, string3, (ViewGroup) viewMoreDialogFragment3.requireActivity().getWindow().getDecorView(), 3000, false, false);
                    return;
                }
                Intrinsics.throwUninitializedPropertyAccessException("fragmentDorteRexViewMoreBinding");
                throw null;
        }
    }
}
