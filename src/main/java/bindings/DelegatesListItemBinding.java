/*
 * Holds the delegate row's views, looked up by id when the binding is made. inflate also creates
 * the row from its layout.
 */
package bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import com.torritra.hdscomponents.button.HDSCustomThemeButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.torritra.bdc2023.R;

/** Binding of res/layout/delegates_list_item.xml. */
public class DelegatesListItemBinding extends ViewDataBinding {
    @NonNull public final TextView tvName;
    @NonNull public final TextView tvDesignation;
    @NonNull public final ImageView ivProfile;
    @NonNull public final TextView tvGroup;
    @NonNull public final ImageView ivIcon;
    @NonNull public final HDSCustomThemeButton btnBookmark;

    public DelegatesListItemBinding(@NonNull View root) {
        super(null, root, 0);
        tvName = root.findViewById(R.id.tvName);
        tvDesignation = root.findViewById(R.id.tvDesignation);
        ivProfile = root.findViewById(R.id.ivProfile);
        tvGroup = root.findViewById(R.id.tvGroup);
        ivIcon = root.findViewById(R.id.ivIcon);
        btnBookmark = root.findViewById(R.id.btnBookmark);
    }

    @NonNull
    public static DelegatesListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.delegates_list_item, parent, false);
        if (attachToParent && parent != null) parent.addView(root);
        return new DelegatesListItemBinding(root);
    }

    /**
     * Nothing is bound by expression, so this stays empty.
     */
    @Override
    protected void executeBindings() {
    }
}
