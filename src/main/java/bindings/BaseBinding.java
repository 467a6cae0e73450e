package bindings;

import android.view.View;

import androidx.annotation.NonNull;

import app.common.ui.RoomContainerView;

import com.torritra.bdc2023.R;

/** The views that every screen's base holds: the joined room's container. */
public class BaseBinding {
    @NonNull public final RoomContainerView roomContainer;

    public BaseBinding(@NonNull View root) {
        roomContainer = root.findViewById(R.id.roomContainer);
    }
}
