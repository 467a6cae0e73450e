package app.dorterex;

/**
 * Single-method callback that receives the ViewMoreDialogFragment whose view-more action fired.
 */
public interface ViewMoreCallback {
    void onViewMoreClicked(ViewMoreDialogFragment fragment);
}
