/*
 * Wraps a room row: an action view plus name, capacity and live texts, each looked up once under
 * the root. Nothing is bound by expression, so zero fields are tracked and executeBindings is left
 * empty.
 */
package bindings;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.torritra.bdc2023.R;

/** Binding of res/layout/item_room.xml. */
public class RoomItemBinding extends ViewDataBinding {
    @NonNull public final View actionView;
    @NonNull public final TextView roomName;
    @NonNull public final TextView roomCapacity;
    @NonNull public final TextView roomLive;

    public RoomItemBinding(@NonNull View root) {
        super(null, root, 0);
        actionView = root.findViewById(R.id.actionView);
        roomName = root.findViewById(R.id.roomName);
        roomCapacity = root.findViewById(R.id.roomCapacity);
        roomLive = root.findViewById(R.id.roomLive);
    }

    @Override
    protected void executeBindings() {
    }
}
