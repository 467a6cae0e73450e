/*
 * Holds the views of a chat message's options popup, looked up once from the inflated root: a pin
 * option and a delete option, each with its text and icon. The static inflate builds the tree
 * without a parent and wraps it, so the caller decides where the popup's root is attached.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.torritra.bdc2023.R;

/** Binding of res/layout/popup_chat_options.xml. */
public class PopupChatOptionsBinding extends ViewDataBinding {
    @NonNull public final View popupRoot;
    @NonNull public final View pinOption;
    @NonNull public final TextView pinText;
    @NonNull public final ImageView pinIcon;
    @NonNull public final View deleteOption;
    @NonNull public final TextView deleteText;
    @NonNull public final ImageView deleteIcon;

    public PopupChatOptionsBinding(@NonNull View root) {
        super(null, root, 0);
        // findViewById also matches the view it is called on, so popupRoot is root itself if root
        // carries that id.
        popupRoot = root.findViewById(R.id.popupRoot);
        pinOption = root.findViewById(R.id.pinOption);
        pinText = root.findViewById(R.id.pinText);
        pinIcon = root.findViewById(R.id.pinIcon);
        deleteOption = root.findViewById(R.id.deleteOption);
        deleteText = root.findViewById(R.id.deleteText);
        deleteIcon = root.findViewById(R.id.deleteIcon);
    }

    @NonNull
    public static PopupChatOptionsBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent and attachToRoot false, the returned view is the layout's own root
        // and is not attached anywhere.
        return new PopupChatOptionsBinding(inflater.inflate(R.layout.popup_chat_options, null, false));
    }

    @Override
    protected void executeBindings() {
    }
}
