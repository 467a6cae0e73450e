package screens;

/** The delayed next-page load of a SessionQnaFragment. */
public final class PageLoadRunnable implements Runnable {
    private final SessionQnaFragment fragment;

    public PageLoadRunnable(SessionQnaFragment fragment, int pages) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.loadNextPage();
    }
}
