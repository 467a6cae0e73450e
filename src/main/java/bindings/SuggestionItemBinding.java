/*
 * Wraps one suggestion row's text view, resolved once by id under the root. No expressions are
 * bound, so zero fields are tracked and executeBindings stays empty.
 */
package bindings;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.torritra.bdc2023.R;

/** Binding of res/layout/item_suggestion.xml. */
public class SuggestionItemBinding extends ViewDataBinding {
    @NonNull public final TextView suggestionView;

    public SuggestionItemBinding(@NonNull View root) {
        super(null, root, 0);
        suggestionView = root.findViewById(R.id.suggestionView);
    }

    @Override
    protected void executeBindings() {
    }
}
