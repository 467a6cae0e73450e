/*
 * Holds the post-creation screen's views as final fields. Each view is looked up once by id under
 * the root in the constructor, so callers never search the view tree again.
 */
package bindings;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.torritra.bdc2023.R;
import com.torritra.theme.views.CustomThemeMultiAutoCompleteTextView;

/** Binding of res/layout/activity_feed_create.xml. */
public class FeedCreateBinding extends ViewDataBinding {
    @NonNull public final CustomThemeMultiAutoCompleteTextView postInput;
    @NonNull public final RecyclerView suggestionList;
    @NonNull public final TextView previewView;
    @NonNull public final RecyclerView tagList;
    @NonNull public final RecyclerView galleryList;
    @NonNull public final TextView pickedView;
    @NonNull public final Button postButton;

    public FeedCreateBinding(@NonNull View root) {
        // The superclass gets no binding component and zero observed fields, because nothing in
        // this layout is bound by expression.
        super(null, root, 0);
        postInput = root.findViewById(R.id.postInput);
        suggestionList = root.findViewById(R.id.suggestionList);
        previewView = root.findViewById(R.id.previewView);
        tagList = root.findViewById(R.id.tagList);
        galleryList = root.findViewById(R.id.galleryList);
        pickedView = root.findViewById(R.id.pickedView);
        postButton = root.findViewById(R.id.postButton);
    }

    /**
     * Left empty because there is nothing to evaluate, so pending-binding passes change no view
     * here.
     */
    @Override
    protected void executeBindings() {
    }
}
