package bindings;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.torritra.bdc2023.R;

/** Binding of res/layout/item_room.xml. */
public class RoomItemBinding extends ViewDataBinding {
    @NonNull public final View actionView;

    public RoomItemBinding(@NonNull View root) {
        super(null, root, 0);
        actionView = root.findViewById(R.id.actionView);
    }

    @Override
    protected void executeBindings() {
    }
}
