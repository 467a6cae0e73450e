/*
 * Exposes the login form's views, found by id once in the constructor: the event name label, the
 * email and password inputs, and two buttons. Credentials are read straight from the etEmail and
 * etPassword text, because no two-way binding updates a model here.
 */
package databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.torritra.bdc2023.R;

/** Binding of res/layout/activity_login.xml. */
public class ActivityLoginBinding extends ViewDataBinding {
    @NonNull public final TextView tvLoginEventName;
    @NonNull public final EditText etEmail;
    @NonNull public final EditText etPassword;
    @NonNull public final Button btnLogin;
    @NonNull public final Button btnFacebook;

    public ActivityLoginBinding(@NonNull View root) {
        super(null, root, 0);
        tvLoginEventName = root.findViewById(R.id.tvLoginEventName);
        etEmail = root.findViewById(R.id.etEmail);
        etPassword = root.findViewById(R.id.etPassword);
        btnLogin = root.findViewById(R.id.btnLogin);
        btnFacebook = root.findViewById(R.id.btnFacebook);
    }

    @Override
    protected void executeBindings() {
    }
}
