package androidx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;
import androidx.viewbinding.ViewBinding;

/**
 * Hand-written stand-in for androidx.databinding:databinding-runtime's ViewDataBinding, which Maven Central
 * does not serve (only databinding-common is there: annotations, Observable, CallbackRegistry).
 * Binding classes written by hand extend it: they find their views in the constructor and implement
 * executeBindings(); there is no expression language, no observable-field re-binding.
 */
public abstract class ViewDataBinding implements ViewBinding {
    private final View root;
    protected final Object mBindingComponent;
    private boolean pending = true;
    @Nullable private LifecycleOwner lifecycleOwner;

    protected ViewDataBinding(@Nullable Object bindingComponent, @NonNull View root, int localFieldCount) {
        this.mBindingComponent = bindingComponent;
        this.root = root;
        root.setTag(androidx.databinding.DataBindingUtil.BINDING_TAG_KEY, this);
    }

    @NonNull @Override public View getRoot() { return root; }

    /** The generated code's hook: apply the variables to the views. */
    protected abstract void executeBindings();

    public boolean setVariable(int variableId, @Nullable Object value) { return false; }

    public void invalidateAll() { requestRebind(); }

    protected void requestRebind() { pending = true; }

    public boolean hasPendingBindings() { return pending; }

    public void executePendingBindings() {
        if (pending) { pending = false; executeBindings(); }
    }

    public void setLifecycleOwner(@Nullable LifecycleOwner owner) { this.lifecycleOwner = owner; }

    @Nullable public LifecycleOwner getLifecycleOwner() { return lifecycleOwner; }

    public void unbind() {}

    protected static <T extends ViewDataBinding> T inflateInternal(@NonNull LayoutInflater inflater, int layoutId,
            @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object bindingComponent) {
        return DataBindingUtil.inflate(inflater, layoutId, parent, attachToParent);
    }

    @Nullable public static ViewDataBinding getBinding(@NonNull View v) {
        Object tag = v.getTag(DataBindingUtil.BINDING_TAG_KEY);
        return tag instanceof ViewDataBinding ? (ViewDataBinding) tag : null;
    }
}
