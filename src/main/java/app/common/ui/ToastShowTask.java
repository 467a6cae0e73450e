package app.common.ui;

import android.view.animation.DecelerateInterpolator;

public class ToastShowTask implements Runnable {
    public final Toast2 toast;

    public ToastShowTask(Toast2 toast) {
        super();
        this.toast = toast;
    }

    // Places the toast above its container, then slides it in if a show was requested.
    @Override
    public void run() {
        // The offset is half the spare width: a 1080-wide container and a 600-wide toast give 240.
        di.a_2.a(this.toast.view, (this.toast.container.getWidth() - this.toast.view.getWidth()) / 2);
        di.a_2.b(this.toast.view, -this.toast.view.getHeight());
        // Once visible is set, a later dismiss no longer just records hideRequested.
        this.toast.visible = true;
        // A dismiss that arrived before this task ran cancels the slide-in.
        if (!this.toast.hideRequested) {
            if (this.toast.showRequested) {
                di.a_2.a(this.toast.view, (this.toast.container.getWidth() - this.toast.view.getWidth()) / 2);
                if (ei.a_2.u) {
                    ei.a_2.i(this.toast.view).d(0.0F);
                } else {
                    this.toast.view.setAlpha(0.0F);
                }
                di.a_2.b(this.toast.view, -this.toast.view.getHeight());
                di.b_2.b(this.toast.view).a(((float) 1)).h(25).d(new DecelerateInterpolator()).e(null).c(300).f(0).g();
            }
        }
    }
}
