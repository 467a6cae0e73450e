package app.dorterex;

/**
 * Single-method callback that receives the ViewMoreDialogFragment whose view-more action fired.
 */
public interface ViewMoreDialogInjector {
    void injectViewMoreDialog(ViewMoreDialogFragment fragment);
}
