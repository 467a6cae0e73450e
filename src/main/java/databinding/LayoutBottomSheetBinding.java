package databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.torritra.bdc2023.R;

/**
 * Binding of res/layout/layout_bottom_sheet.xml: a paged list's scroll view and its progress row;
 * of the session sheet (sheet_session_detail.xml): its started mark.
 */
public class LayoutBottomSheetBinding extends ViewDataBinding {
    @NonNull public final View loadMoreProgress;
    public final View sessionStartedView;

    public LayoutBottomSheetBinding(@NonNull View root) {
        super(null, root, 0);
        loadMoreProgress = root.findViewById(R.id.loadMoreProgress);
        sessionStartedView = root.findViewById(R.id.sessionStartedView);
    }

    @Override
    protected void executeBindings() {
    }
}
