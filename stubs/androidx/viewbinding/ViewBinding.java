package androidx.viewbinding;

import android.view.View;
import androidx.annotation.NonNull;

/** Stand-in for androidx.viewbinding:viewbinding's ViewBinding (not served on Maven Central). */
public interface ViewBinding {
    @NonNull
    View getRoot();
}
