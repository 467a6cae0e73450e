/*
 * Runs deferred UI updates on an exhibitor booth fragment, with the case index fixed at
 * construction choosing the update: re-enabling the bookmark button, dismissing the fragment, or
 * switching from the loading and error views to the content. Cases 2, 3 and the default branch
 * make the same switch. Every branch except dismissal reads the fragment's binding and throws
 * UninitializedPropertyAccessException when it is null.
 */
package app.dorterex;

import databinding.ExhibitorProfileBinding;

import kotlin.jvm.internal.Intrinsics;

public final class ViewVisibilityRunnable implements Runnable {
    /**
     * 0 re-enables the bookmark button, 1 dismisses when expoFpUrl is non-empty, and 2, 3 or any
     * other value shows the content.
     */
    public final int caseIndex;
    public final ExhibitorBoothFragment owner;

    public ViewVisibilityRunnable(ExhibitorBoothFragment exhibitorBoothFragment, int caseIndex) {
        this.caseIndex = caseIndex;
        this.owner = exhibitorBoothFragment;
    }

    @Override
    public final void run() {
        switch (this.caseIndex) {
            case 0:
                ExhibitorBoothFragment exhibitorBoothFragment = this.owner;
                // Throws if the constructor received a null owner, so that failure surfaces only
                // when the runnable runs.
                Intrinsics.checkNotNullParameter(exhibitorBoothFragment, "this$0");
                ExhibitorProfileBinding exhibitorProfileBinding = exhibitorBoothFragment.binding;
                if (exhibitorProfileBinding != null) {
                    exhibitorProfileBinding.bookmarkButton.setEnabled(true);
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("fragmentDorteRexViewProfileBinding");
                    throw null;
                }
            case 1:
                ExhibitorBoothFragment exhibitorBoothFragment2 = this.owner;
                Intrinsics.checkNotNullParameter(exhibitorBoothFragment2, "this$0");
                // An empty expoFpUrl leaves the fragment open; a null one throws here.
                if (exhibitorBoothFragment2.expoFpUrl.length() > 0) {
                    exhibitorBoothFragment2.dismiss();
                    return;
                }
                return;
            case 2:
                ExhibitorBoothFragment exhibitorBoothFragment3 = this.owner;
                Intrinsics.checkNotNullParameter(exhibitorBoothFragment3, "this$0");
                ExhibitorProfileBinding exhibitorProfileBinding2 = exhibitorBoothFragment3.binding;
                if (exhibitorProfileBinding2 != null) {
                    // 8 is View.GONE and 0 is View.VISIBLE, so the progress bar and error view
                    // leave the layout and the content becomes visible.
                    exhibitorProfileBinding2.progressBar.setVisibility(8);
                    exhibitorProfileBinding2.errorView.setVisibility(8);
                    exhibitorProfileBinding2.contentLayout.setVisibility(0);
                    return;
                }
                Intrinsics.throwUninitializedPropertyAccessException("fragmentDorteRexViewProfileBinding");
                throw null;
            case 3:
                ExhibitorBoothFragment exhibitorBoothFragment4 = this.owner;
                Intrinsics.checkNotNullParameter(exhibitorBoothFragment4, "this$0");
                ExhibitorProfileBinding exhibitorProfileBinding3 = exhibitorBoothFragment4.binding;
                if (exhibitorProfileBinding3 != null) {
                    exhibitorProfileBinding3.progressBar.setVisibility(8);
                    exhibitorProfileBinding3.errorView.setVisibility(8);
                    exhibitorProfileBinding3.contentLayout.setVisibility(0);
                    return;
                }
                Intrinsics.throwUninitializedPropertyAccessException("fragmentDorteRexViewProfileBinding");
                throw null;
            // Any index outside 0 to 3 lands here and does the same content switch as cases 2 and
            // 3.
            default:
                ExhibitorBoothFragment exhibitorBoothFragment5 = this.owner;
                Intrinsics.checkNotNullParameter(exhibitorBoothFragment5, "this$0");
                ExhibitorProfileBinding exhibitorProfileBinding4 = exhibitorBoothFragment5.binding;
                if (exhibitorProfileBinding4 != null) {
                    exhibitorProfileBinding4.progressBar.setVisibility(8);
                    exhibitorProfileBinding4.errorView.setVisibility(8);
                    exhibitorProfileBinding4.contentLayout.setVisibility(0);
                    return;
                }
                Intrinsics.throwUninitializedPropertyAccessException("fragmentDorteRexViewProfileBinding");
                throw null;
        }
    }
}
