package app.common.ui;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import com.torritra.bdc2023.R;

import listeners.KeyboardCallback;

/**
 * Watches global layout changes of the activity's decor view to detect the soft keyboard, and pads
 * the bottom of the given content view so it stays above the keyboard. The listener is registered
 * in the constructor and compares the screen height with the visible window frame. It calls
 * KeyboardCallback only when the padding actually changes, so repeated layout passes report each
 * opening or closing once.
 */
public class KeyboardPaddingHelper {
    public View contentView;
    public View decorView;
    public KeyboardCallback callback;
    public int keyboardHeight;
    public ViewTreeObserver.OnGlobalLayoutListener layoutListener;

    public KeyboardPaddingHelper(Activity activity, View contentView, KeyboardCallback callback) {
        super();
        this.keyboardHeight = 0;
        View decorView = activity.getWindow().getDecorView();
        this.decorView = decorView;
        this.contentView = contentView;
        this.callback = callback;
        // Pads the content above the soft keyboard while it covers part of the window.
        this.layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                KeyboardPaddingHelper helper = KeyboardPaddingHelper.this;
                Rect decorViewRect = new Rect();
                helper.decorView.getWindowVisibleDisplayFrame(decorViewRect);
                // The gap is the screen height minus the bottom of the visible frame. Example: a
                // 2000 px screen whose frame ends at 1200 gives 800, and the padding becomes 800
                // plus the _18sdp dimension.
                int heightDiff = helper.decorView.getContext().getResources().getDisplayMetrics().heightPixels - decorViewRect.bottom;
                if(heightDiff > 0) {
                    helper.keyboardHeight = heightDiff + ((int)helper.decorView.getContext().getResources().getDimension(R.dimen._18sdp));
                    // Comparing with the current padding avoids repeated callbacks, since
                    // setPadding can itself set off another layout pass.
                    if(helper.contentView.getPaddingBottom() != helper.keyboardHeight) {
                        helper.callback.onKeyboardVisibilityChanged(true);
                        helper.contentView.setPadding(0, 0, 0, helper.keyboardHeight);
                    }

                    return;
                }

                // With no gap, the padding is removed and the callback is told the keyboard
                // closed.
                if(helper.contentView.getPaddingBottom() != 0) {
                    helper.callback.onKeyboardVisibilityChanged(false);
                    helper.contentView.setPadding(0, 0, 0, 0);
                }
            }
        };
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(this.layoutListener);
    }
}
