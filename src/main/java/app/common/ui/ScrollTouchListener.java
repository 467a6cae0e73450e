package app.common.ui;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import listeners.RecyclerViewInteractionListener;

/**
 * Turns raw touch actions into delayed onScrolling calls for either a RecyclerView (kind 0) or a
 * ViewGroup target (kind 1). Move and scroll actions post TrueCallbackRunnable after 100 ms. Up
 * and cancel post FalseCallbackRunnable after 400 ms. Both are posted on the target's handler. The
 * event is never consumed, so the view's own scrolling still runs.
 */
public final class ScrollTouchListener implements View.OnTouchListener {
    /**
     * Set to 0 by the RecyclerView constructor and to 1 by the ViewGroup constructor; it decides
     * how target is cast.
     */
    public final int kind;
    public final RecyclerViewInteractionListener listener;
    public final Object target;

    // Reports scrolling while the finger moves and its end shortly after release.
    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        boolean result;
        switch (this.kind) {
            case 0: {
                RecyclerView recyclerView = (RecyclerView) this.target;
                RecyclerViewInteractionListener interactionListener = this.listener;
                switch(event.getAction()) {
                    // Action 1 is ACTION_UP and 3 is ACTION_CANCEL. The longer 400 ms delay makes
                    // the stop report land after the start reports already posted 100 ms after
                    // earlier moves.
                    case 1: 
                    case 3: {
                        // getHandler returns null while the view is not attached to a window, so
                        // this relies on an attached view.
                        recyclerView.getHandler().postDelayed(new FalseCallbackRunnable(interactionListener, 0), 400);
                        return false;
                    }
                }

                switch(event.getAction()) {
                    // Action 2 is ACTION_MOVE and 8 is ACTION_SCROLL. Each such event posts its
                    // own runnable, so a drag queues one onScrolling(true) call per move.
                    case 2: 
                    case 8: {
                        recyclerView.getHandler().postDelayed(new TrueCallbackRunnable(interactionListener, 0), 100);
                        return false;
                    }
                    default: {
                        result = false;
                        break;
                    }
                }
                break;
            }
            case 1: {
                ViewGroup vg = (ViewGroup) this.target;
                RecyclerViewInteractionListener interactionListener = this.listener;
                switch(event.getAction()) {
                    case 1: 
                    case 3: {
                        vg.getHandler().postDelayed(new FalseCallbackRunnable(interactionListener, 1), 400);
                        return false;
                    }
                }

                switch(event.getAction()) {
                    case 2: 
                    case 8: {
                        vg.getHandler().postDelayed(new TrueCallbackRunnable(interactionListener, 1), 100);
                        return false;
                    }
                    default: {
                        result = false;
                        break;
                    }
                }
                break;
            }
            // Both constructors set kind to 0 or 1, and kind is final, so this branch is not
            // reached.
            default: {
                return false;
            }
        }

        return result;
    }

    public ScrollTouchListener(RecyclerView recyclerView, RecyclerViewInteractionListener recyclerViewInteractionListener) {
        super();
        this.kind = 0;
        this.target = recyclerView;
        this.listener = recyclerViewInteractionListener;
    }

    public ScrollTouchListener(ViewGroup nestedScrollView, RecyclerViewInteractionListener recyclerViewInteractionListener) {
        super();
        this.kind = 1;
        this.target = nestedScrollView;
        this.listener = recyclerViewInteractionListener;
    }
}
