/*
 * A plain holder, outside data binding, of a schedule row's root, its text, and its join and
 * cancel controls. Both controls are typed as TextView, and each is found by id in the
 * constructor.
 */
package bindings;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.torritra.bdc2023.R;

/** Binding of res/layout/item_schedule.xml. */
public class ScheduleItemBinding {
    @NonNull public final View root;
    @NonNull public final TextView rowText;
    @NonNull public final TextView joinButton;
    @NonNull public final TextView cancelButton;

    public ScheduleItemBinding(@NonNull View root) {
        this.root = root;
        rowText = root.findViewById(R.id.rowText);
        joinButton = root.findViewById(R.id.joinButton);
        cancelButton = root.findViewById(R.id.cancelButton);
    }
}
