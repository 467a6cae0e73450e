/*
 * Holds two views looked up by id in the navigation layout's root, found once in the constructor.
 * There are no binding expressions, so running pending bindings changes no view.
 */
package databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.torritra.bdc2023.R;

/** Binding of res/layout/activity_view_all_navigation.xml. */
public class ActivityBinding extends ViewDataBinding {
    @NonNull public final View contentView;
    @NonNull public final TextView eventName;

    public ActivityBinding(@NonNull View root) {
        super(null, root, 0);
        contentView = root.findViewById(R.id.contentView);
        eventName = root.findViewById(R.id.eventName);
    }

    @Override
    protected void executeBindings() {
    }
}
