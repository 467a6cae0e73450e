package app.common.ui;

/**
 * When the hide animation ends, visible and hideRequested are cleared, unless hiding has been set
 * again in the meantime.
 */
public class ToastHideListener extends ci.b_2 {
    public final Toast2 toast;

    public ToastHideListener(Toast2 toast) {
        super();
        this.toast = toast;
    }

    @Override
    public void b(ci.a_2 animator) {
        if(!this.toast.hiding) {
            this.toast.visible = false;
            this.toast.hideRequested = false;
        }
    }
}
