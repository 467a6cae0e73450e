package app.common.ui;

import android.view.View;
import android.view.animation.Animation;

/**
 * After the slide-down, clears the popup title and hides the container, INVISIBLE, so it
 * keeps its layout space.
 */
public class ClosingAnimationListener implements Animation.AnimationListener {
    public final FileChromeClient client;

    public ClosingAnimationListener(FileChromeClient client) {
        super();
        this.client = client;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        this.client.titleView.setText("");
        this.client.webContainer.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
