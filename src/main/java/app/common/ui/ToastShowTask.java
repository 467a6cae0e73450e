package app.common.ui;

import android.view.animation.DecelerateInterpolator;

import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;
import com.nineoldandroids.view.animation.AnimatorProxy;

/**
 * Places a ContainerToast's view centered horizontally in its container and just above the top
 * edge, then marks it visible. If a show was requested and no hide is pending, it fades the view
 * in while moving it to 25 px below the top over 300 ms.
 */
public class ToastShowTask implements Runnable {
    public final ContainerToast toast;

    public ToastShowTask(ContainerToast toast) {
        super();
        this.toast = toast;
    }

    // Places the toast above its container, then slides it in if a show was requested.
    @Override
    public void run() {
        // Centering example: a 1080 px container and a 400 px view give x = 340. Setting y to
        // minus the view height keeps it above the edge.
        ViewHelper.setX(this.toast.view, (this.toast.container.getWidth() - this.toast.view.getWidth()) / 2);
        ViewHelper.setY(this.toast.view, -this.toast.view.getHeight());
        this.toast.visible = true;
        if (!this.toast.hideRequested) {
            if (this.toast.showRequested) {
                ViewHelper.setX(this.toast.view, (this.toast.container.getWidth() - this.toast.view.getWidth()) / 2);
                // Alpha is set through the proxy on platforms that need one and directly
                // otherwise, so the fade always starts fully transparent.
                if (AnimatorProxy.NEEDS_PROXY) {
                    AnimatorProxy.wrap(this.toast.view).setAlpha(0.0F);
                } else {
                    this.toast.view.setAlpha(0.0F);
                }
                ViewHelper.setY(this.toast.view, -this.toast.view.getHeight());
                ViewPropertyAnimator.animate(this.toast.view).alpha(((float) 1)).translationY(25).setInterpolator(new DecelerateInterpolator()).setListener(null).setDuration(300).setStartDelay(0).start();
            }
        }
    }
}
