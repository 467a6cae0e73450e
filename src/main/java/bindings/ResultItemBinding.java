/*
 * Holds a session result row's container and text, each found by id under the root. With no bound
 * expressions, the superclass tracks zero fields and executeBindings is empty.
 */
package bindings;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.torritra.bdc2023.R;

/** Binding of res/layout/item_session_result.xml. */
public class ResultItemBinding extends ViewDataBinding {
    @NonNull public final View itemContainer;
    @NonNull public final TextView resultText;

    public ResultItemBinding(@NonNull View root) {
        super(null, root, 0);
        itemContainer = root.findViewById(R.id.itemContainer);
        resultText = root.findViewById(R.id.resultText);
    }

    @Override
    protected void executeBindings() {
    }
}
