package app.common.ui;

/**
 * When the hide animation ends and no new hide is under way, marks the toast as not visible and
 * clears its pending hide request.
 */
public class ToastHideListener extends com.nineoldandroids.animation.AnimatorListenerAdapter {
    public final ContainerToast toast;

    public ToastHideListener(ContainerToast toast) {
        super();
        this.toast = toast;
    }

    @Override
    public void onAnimationEnd(com.nineoldandroids.animation.Animator animator) {
        if(!this.toast.hiding) {
            this.toast.visible = false;
            this.toast.hideRequested = false;
        }
    }
}
