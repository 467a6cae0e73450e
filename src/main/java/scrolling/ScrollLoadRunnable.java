package scrolling;

import android.view.View;

import app.dispatch.SessionFragment;
import bottomsheet.BottomSheetScreen;

/** The next page of a paged screen is due: its page number moves on and the progress row hides. */
public final class ScrollLoadRunnable implements Runnable {
    private final SessionFragment fragment;
    private final BottomSheetScreen sheet;

    public ScrollLoadRunnable(SessionFragment fragment) {
        this.fragment = fragment;
        this.sheet = null;
    }

    public ScrollLoadRunnable(BottomSheetScreen sheet) {
        this.fragment = null;
        this.sheet = sheet;
    }

    @Override
    public void run() {
        if (fragment != null) {
            fragment.loadNextPage();
        } else {
            sheet.currentPage++;
            sheet.isLoading = false;
            sheet.layoutBottomSheetBinding.loadMoreProgress.setVisibility(View.GONE);
        }
    }
}
