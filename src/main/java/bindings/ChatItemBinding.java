/*
 * Holds the chat message row's text and options icon, looked up by id once. executeBindings does
 * nothing.
 */
package bindings;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.torritra.bdc2023.R;

/** Binding of res/layout/item_chat_message.xml. */
public class ChatItemBinding extends ViewDataBinding {
    @NonNull public final TextView messageText;
    @NonNull public final ImageView imgOptions;

    /**
     * Both ids must be in the layout passed in.
     */
    public ChatItemBinding(@NonNull View root) {
        super(null, root, 0);
        messageText = root.findViewById(R.id.messageText);
        imgOptions = root.findViewById(R.id.imgOptions);
    }

    @Override
    protected void executeBindings() {
    }
}
