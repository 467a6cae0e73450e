/*
 * Holds a tag row's text input and its add control, the latter typed only as View, both found by
 * id under the root at construction. Nothing is bound by expression, so executeBindings is empty.
 */
package bindings;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.torritra.bdc2023.R;

/** Binding of res/layout/item_tag.xml. */
public class TagItemBinding extends ViewDataBinding {
    @NonNull public final EditText tagInput;
    @NonNull public final View addTag;

    public TagItemBinding(@NonNull View root) {
        super(null, root, 0);
        tagInput = root.findViewById(R.id.tagInput);
        addTag = root.findViewById(R.id.addTag);
    }

    @Override
    protected void executeBindings() {
    }
}
