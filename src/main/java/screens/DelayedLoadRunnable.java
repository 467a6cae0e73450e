package screens;

/** The delayed next-page load of a ScrollingListFragment. */
public final class DelayedLoadRunnable implements Runnable {
    private final ScrollingListFragment fragment;

    public DelayedLoadRunnable(ScrollingListFragment fragment, int pages) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.loadNextPage();
    }
}
