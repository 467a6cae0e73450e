/*
 * Holds the caption row's single view, looked up by id once. executeBindings does nothing.
 */
package bindings;

import android.view.View;

import com.torritra.hdscomponents.textview.HDSCaptionTextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.torritra.bdc2023.R;

/** Binding of res/layout/item_caption.xml. */
public class CaptionItemBinding extends ViewDataBinding {
    @NonNull public final HDSCaptionTextView captionView;

    /**
     * The root must hold the captionView id.
     */
    public CaptionItemBinding(@NonNull View root) {
        super(null, root, 0);
        captionView = root.findViewById(R.id.captionView);
    }

    @Override
    protected void executeBindings() {
    }
}
