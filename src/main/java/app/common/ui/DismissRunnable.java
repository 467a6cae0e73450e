package app.common.ui;

/**
 * Wraps Toast2.dismiss so it can be posted to a handler.
 */
public class DismissRunnable implements Runnable {
    public final Toast2 toast;

    public DismissRunnable(Toast2 toast) {
        super();
        this.toast = toast;
    }

    @Override
    public void run() {
        this.toast.dismiss();
    }
}
