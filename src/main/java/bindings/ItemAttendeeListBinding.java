/*
 * Holds one attendee row's views: name, designation, profile image with an initials text, a group
 * layout with its label and badge, and a chat icon. Rows come from inflate, which builds the view
 * tree and wraps it in one step.
 */
package bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.torritra.bdc2023.R;

/** Binding of res/layout/item_attendee_list.xml. */
public class ItemAttendeeListBinding extends ViewDataBinding {
    @NonNull public final TextView tvName;
    @NonNull public final TextView tvDesignation;
    @NonNull public final ImageView ivProfile;
    @NonNull public final TextView tvInitials;
    @NonNull public final View groupLayout;
    @NonNull public final TextView tvGroup;
    @NonNull public final View groupBadge;
    @NonNull public final ImageView btnChat;

    public ItemAttendeeListBinding(@NonNull View root) {
        // Passes no binding component and zero observed fields, because the row is filled by code
        // rather than by expressions.
        super(null, root, 0);
        tvName = root.findViewById(R.id.tvName);
        tvDesignation = root.findViewById(R.id.tvDesignation);
        ivProfile = root.findViewById(R.id.ivProfile);
        tvInitials = root.findViewById(R.id.tvInitials);
        groupLayout = root.findViewById(R.id.groupLayout);
        tvGroup = root.findViewById(R.id.tvGroup);
        groupBadge = root.findViewById(R.id.groupBadge);
        btnChat = root.findViewById(R.id.btnChat);
    }

    /**
     * The row is inflated against parent with attachment off, so parent supplies its layout
     * params. It is added by hand only when attachToParent is true and parent is not null; with a
     * null parent the flag has no effect.
     */
    @NonNull
    public static ItemAttendeeListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_attendee_list, parent, false);
        if (attachToParent && parent != null) parent.addView(root);
        return new ItemAttendeeListBinding(root);
    }

    @Override
    protected void executeBindings() {
    }
}
