package bindings;

import android.view.View;
import android.widget.MultiAutoCompleteTextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.torritra.bdc2023.R;

/** Binding of res/layout/activity_feed_create.xml. */
public class FeedCreateBinding extends ViewDataBinding {
    @NonNull public final MultiAutoCompleteTextView postInput;

    public FeedCreateBinding(@NonNull View root) {
        super(null, root, 0);
        postInput = root.findViewById(R.id.postInput);
    }

    @Override
    protected void executeBindings() {
    }
}
