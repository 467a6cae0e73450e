package app.common.ui;

import listeners.RecyclerViewInteractionListener;

/**
 * Posted by ScrollTouchListener 100 ms after a move or scroll action, it reports onScrolling(true)
 * to the interaction listener. Both kinds make the same call, and any other kind does nothing.
 */
public final class TrueCallbackRunnable implements Runnable {
    public final RecyclerViewInteractionListener listener;
    public final int kind;

    public TrueCallbackRunnable(RecyclerViewInteractionListener recyclerViewInteractionListener, int kind) {
        this.listener = recyclerViewInteractionListener;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                RecyclerViewInteractionListener interactionListener = this.listener;
                interactionListener.onScrolling(true);
                break;
            }
            case 1: {
                RecyclerViewInteractionListener interactionListener = this.listener;
                interactionListener.onScrolling(true);
                break;
            }
        }
    }
}
