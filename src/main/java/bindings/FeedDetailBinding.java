package bindings;

import android.view.View;

import androidx.core.widget.NestedScrollView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.torritra.bdc2023.R;

/** Binding of res/layout/activity_feed_detail.xml. */
public class FeedDetailBinding extends ViewDataBinding {
    @NonNull public final NestedScrollView scrollView;

    public FeedDetailBinding(@NonNull View root) {
        super(null, root, 0);
        scrollView = root.findViewById(R.id.scrollView);
    }

    @Override
    protected void executeBindings() {
    }
}
