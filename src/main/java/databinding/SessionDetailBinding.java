package databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;

import com.torritra.bdc2023.R;

/** Binding of res/layout/activity_session_detail.xml; its content is one layout, which the listeners read as content and as mainLayout. */
public class SessionDetailBinding {
    @NonNull public final View root;
    @NonNull public final MainLayoutBinding mainLayout;
    @NonNull public final MainLayoutBinding content;

    public SessionDetailBinding(@NonNull View root) {
        this.root = root;
        mainLayout = new MainLayoutBinding(root);
        content = mainLayout;
    }

    @NonNull
    public static SessionDetailBinding inflate(@NonNull LayoutInflater inflater) {
        return new SessionDetailBinding(inflater.inflate(R.layout.activity_session_detail, null, false));
    }
}
