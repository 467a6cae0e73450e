package app.common.ui;

/**
 * Wraps ContainerToast.dismiss so it can be posted to a handler.
 */
public class DismissRunnable implements Runnable {
    public final ContainerToast toast;

    public DismissRunnable(ContainerToast toast) {
        super();
        this.toast = toast;
    }

    @Override
    public void run() {
        this.toast.dismiss();
    }
}
