/*
 * A plain holder, not a data binding, for the pinned-comment popup: its root, its action area and
 * its title, each looked up by id in the constructor.
 */
package bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.torritra.bdc2023.R;

/** Binding of res/layout/pin_popup.xml: the pinned comment's one action. */
public class PinPopupBinding {
    @NonNull public final View rootView;
    @NonNull public final View actionLayout;
    @NonNull public final TextView titleText;

    public PinPopupBinding(@NonNull View rootView) {
        this.rootView = rootView;
        actionLayout = rootView.findViewById(R.id.actionLayout);
        titleText = rootView.findViewById(R.id.titleText);
    }

    /**
     * Inflated without a parent, so no container supplies layout params for the root here.
     */
    @NonNull
    public static PinPopupBinding inflate(@NonNull LayoutInflater inflater) {
        return new PinPopupBinding(inflater.inflate(R.layout.pin_popup, null, false));
    }
}
