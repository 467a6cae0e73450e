package androidx.databinding;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

/**
 * Hand-written stand-in for androidx.databinding:databinding-runtime's DataBindingUtil (not served on
 * Maven Central). Layouts are mapped to binding factories by register(); the app's
 * androidx.databinding.DataBinderMapperImpl registers its bindings when it is first needed, as the
 * generated mapper does for the real library.
 */
public final class DataBindingUtil {
    /** view tag key for the binding (any id of the app; the real library uses R.id.dataBinding) */
    static final int BINDING_TAG_KEY = 0x7f7f0001;
    private static final Map<Integer, Function<View, ? extends ViewDataBinding>> FACTORIES = new HashMap<>();

    private DataBindingUtil() {}

    public static void register(int layoutId, Function<View, ? extends ViewDataBinding> factory) { FACTORIES.put(layoutId, factory); }

    @SuppressWarnings("unchecked")
    public static <T extends ViewDataBinding> T bind(@NonNull View root, int layoutId) {
        ViewDataBinding existing = ViewDataBinding.getBinding(root);
        if (existing != null) return (T) existing;
        if (FACTORIES.isEmpty()) {
            try {
                Class.forName("androidx.databinding.DataBinderMapperImpl");
            } catch (ClassNotFoundException ignored) {
                // no bindings in this app
            }
        }
        Function<View, ? extends ViewDataBinding> f = FACTORIES.get(layoutId);
        if (f == null) throw new IllegalArgumentException("no binding registered for layout 0x" + Integer.toHexString(layoutId));
        return (T) f.apply(root);
    }

    public static <T extends ViewDataBinding> T inflate(@NonNull LayoutInflater inflater, int layoutId,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(layoutId, parent, false);
        if (attachToParent && parent != null) parent.addView(root);
        return bind(root, layoutId);
    }

    public static <T extends ViewDataBinding> T setContentView(@NonNull Activity activity, int layoutId) {
        activity.setContentView(layoutId);
        ViewGroup content = activity.findViewById(android.R.id.content);
        return bind(content.getChildAt(0), layoutId);
    }

    @Nullable @SuppressWarnings("unchecked")
    public static <T extends ViewDataBinding> T getBinding(@NonNull View view) { return (T) ViewDataBinding.getBinding(view); }
}
