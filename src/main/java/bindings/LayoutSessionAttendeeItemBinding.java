/*
 * Wraps a session attendee row made of a name, a designation and a profile image, each found by id
 * under the root. inflate creates the row and its wrapper together.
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

/** Binding of res/layout/layout_session_attendee_item.xml. */
public class LayoutSessionAttendeeItemBinding extends ViewDataBinding {
    @NonNull public final TextView tvName;
    @NonNull public final TextView tvDesignation;
    @NonNull public final ImageView ivProfile;

    public LayoutSessionAttendeeItemBinding(@NonNull View root) {
        super(null, root, 0);
        tvName = root.findViewById(R.id.tvName);
        tvDesignation = root.findViewById(R.id.tvDesignation);
        ivProfile = root.findViewById(R.id.ivProfile);
    }

    /**
     * Inflating with parent but without attaching lets parent's layout params apply. For example,
     * inflate(inflater, parent, false) returns a detached row carrying parent's params, and the
     * row joins parent only when attachToParent is true and parent is present.
     */
    @NonNull
    public static LayoutSessionAttendeeItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_session_attendee_item, parent, false);
        if (attachToParent && parent != null) parent.addView(root);
        return new LayoutSessionAttendeeItemBinding(root);
    }

    @Override
    protected void executeBindings() {
    }
}
