package bindings;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;

/** A main screen's binding with a scroll view (TaskRunner kind 17 scrolls it to the top). */
public abstract class MainBinding extends ViewDataBinding {
    @Nullable public NestedScrollView scrollView;

    protected MainBinding(View root) {
        super(null, root, 0);
    }
}
