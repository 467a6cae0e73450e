/*
 * Looks up the paged list's recycler, loader view and empty view once from the inflated root, so
 * callers read fields instead of repeating findViewById. executeBindings is empty because this
 * layout binds no variables.
 */
package databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.torritra.bdc2023.R;

/** Binding of res/layout/layout_paged_list.xml. */
public class LayoutPagedListBinding extends ViewDataBinding {
    @NonNull public final RecyclerView list;
    @NonNull public final View loaderView;
    @NonNull public final View emptyView;

    public LayoutPagedListBinding(@NonNull View root) {
        // A null binding component and zero local fields mean the superclass observes no data for
        // this layout.
        super(null, root, 0);
        list = root.findViewById(R.id.list);
        loaderView = root.findViewById(R.id.loaderView);
        emptyView = root.findViewById(R.id.emptyView);
    }

    @Override
    protected void executeBindings() {
    }
}
