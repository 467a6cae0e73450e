/*
 * Looks up the booth view-more layout's views once from the inflated root: the booth name, the
 * bookmark control with its button and caption, and a chat view. The bookmark container is exposed
 * under two field names.
 */
package databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.torritra.bdc2023.R;
import com.torritra.hdscomponents.button.HDSCustomThemeButton;
import com.torritra.hdscomponents.textview.HDSCaptionTextView;

/** Binding of res/layout/fragment_dorte_rex_view_more.xml; button and bookmarkContainer are the one bookmark control. */
public class ViewMoreBinding extends ViewDataBinding {
    @NonNull public final TextView boothName;
    @NonNull public final View bookmarkContainer;
    @NonNull public final View button;
    @NonNull public final HDSCustomThemeButton ivBookMark;
    @NonNull public final HDSCaptionTextView tvBookMark;
    @NonNull public final View chatView;

    public ViewMoreBinding(@NonNull View root) {
        super(null, root, 0);
        boothName = root.findViewById(R.id.boothName);
        bookmarkContainer = root.findViewById(R.id.bookmarkContainer);
        // button is an alias, not a second lookup: both fields hold the same View, so a click
        // listener set through one replaces one set through the other.
        button = bookmarkContainer;
        ivBookMark = root.findViewById(R.id.ivBookMark);
        tvBookMark = root.findViewById(R.id.tvBookMark);
        chatView = root.findViewById(R.id.chatView);
    }

    @Override
    protected void executeBindings() {
    }
}
