/*
 * Exposes the contest post form: comment entry, a gallery list with its picked text, and post and
 * cancel buttons. Each is found once by id under the root as the binding is constructed.
 */
package bindings;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.torritra.bdc2023.R;

/** Binding of res/layout/fragment_post_contest.xml. */
public class PostContestBinding extends ViewDataBinding {
    @NonNull public final EditText commentEditText;
    @NonNull public final RecyclerView galleryList;
    @NonNull public final TextView pickedView;
    @NonNull public final Button postButton;
    @NonNull public final Button cancelButton;

    public PostContestBinding(@NonNull View root) {
        super(null, root, 0);
        commentEditText = root.findViewById(R.id.commentEditText);
        galleryList = root.findViewById(R.id.galleryList);
        pickedView = root.findViewById(R.id.pickedView);
        postButton = root.findViewById(R.id.postButton);
        cancelButton = root.findViewById(R.id.cancelButton);
    }

    /**
     * No expressions exist in this binding, so pending-binding passes change nothing; the form is
     * driven entirely by the code holding these fields.
     */
    @Override
    protected void executeBindings() {
    }
}
