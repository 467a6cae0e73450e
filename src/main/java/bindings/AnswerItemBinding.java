/*
 * Holds the answer row's views, looked up by id once when the binding is made. It passes no
 * binding component and no observed fields to ViewDataBinding.
 */
package bindings;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.torritra.bdc2023.R;

/** Binding of res/layout/item_answer.xml. */
public class AnswerItemBinding extends ViewDataBinding {
    @NonNull public final TextView answerText;
    @NonNull public final View answerLayout;
    @NonNull public final View editLayout;
    @NonNull public final View inputLayout;
    @NonNull public final EditText answerInput;
    @NonNull public final Button submitButton;

    /**
     * Each id must be in the layout passed in; a missing one leaves its field null.
     */
    public AnswerItemBinding(@NonNull View root) {
        super(null, root, 0);
        answerText = root.findViewById(R.id.answerText);
        answerLayout = root.findViewById(R.id.answerLayout);
        editLayout = root.findViewById(R.id.editLayout);
        inputLayout = root.findViewById(R.id.inputLayout);
        answerInput = root.findViewById(R.id.answerInput);
        submitButton = root.findViewById(R.id.submitButton);
    }

    /**
     * Nothing is bound by expression, so there is nothing to re-apply.
     */
    @Override
    protected void executeBindings() {
    }
}
