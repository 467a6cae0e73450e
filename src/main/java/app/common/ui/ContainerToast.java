/*
 * Holds a toast view, inflated from one of two layouts, and the flags that coordinate showing and
 * hiding it inside a container. ToastShowTask positions the view and slides it in when
 * showRequested is set and no hide is pending. dismiss either records a hide request or runs a
 * fade-and-slide-up animation, and ToastHideListener then clears visible and hideRequested.
 */
package app.common.ui;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;

import com.nineoldandroids.view.ViewPropertyAnimator;
import com.torritra.bdc2023.R;

public class ContainerToast {
    public ViewGroup container;
    public int duration;
    public boolean hideRequested;
    public boolean hiding;
    public boolean showRequested;
    public View view;
    public boolean visible;

    /**
     * isError picks the error layout over the plain one, and the duration argument replaces the
     * 3000 default.
     */
    public ContainerToast(Activity activity, ViewGroup container, int duration, boolean isError) {
        super();
        this.duration = 3000;
        this.showRequested = false;
        this.hideRequested = false;
        this.visible = false;
        this.hiding = false;
        if(isError) {
            this.view = activity.getLayoutInflater().inflate(R.layout.error_toast_layout, null, false);
        }
        else {
            this.view = activity.getLayoutInflater().inflate(R.layout.toast_layout, null, false);
        }
        this.container = container;
        this.duration = duration;
    }

    /**
     * Before the toast is visible, this only sets hideRequested, which stops ToastShowTask from
     * animating it in later. Once visible, it animates only when hiding is set, and it clears
     * hiding first so ToastHideListener's end check passes.
     */
    public void dismiss() {
        if(!this.visible) {
            this.hideRequested = true;
        }
        else {
            if(this.hiding) {
                this.hiding = false;
                ViewPropertyAnimator.animate(this.view).setStartDelay(0).alpha(((float) 0)).translationY(-this.view.getHeight()).setInterpolator(new AccelerateInterpolator()).setDuration(300).setListener(new ToastHideListener(this)).start();
            }
        }
    }
}
