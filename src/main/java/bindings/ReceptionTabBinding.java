/*
 * Holds one reception tab's container, icon, title and live label, each resolved by id under the
 * root in the constructor. The superclass gets no component and no observed fields, and
 * executeBindings has nothing to run.
 */
package bindings;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.torritra.bdc2023.R;

/** Binding of res/layout/item_reception_tab.xml. */
public class ReceptionTabBinding extends ViewDataBinding {
    @NonNull public final View tabContainer;
    @NonNull public final ImageView tabIcon;
    @NonNull public final TextView tabTitle;
    @NonNull public final TextView tvLive;

    public ReceptionTabBinding(@NonNull View root) {
        super(null, root, 0);
        tabContainer = root.findViewById(R.id.tabContainer);
        tabIcon = root.findViewById(R.id.tabIcon);
        tabTitle = root.findViewById(R.id.tabTitle);
        tvLive = root.findViewById(R.id.tvLive);
    }

    @Override
    protected void executeBindings() {
    }
}
