package loading;

import screens.PagedListScreen;

/** The delayed next-page load of a paged list screen. */
public final class ScrollLoadRunnable implements Runnable {
    private final PagedListScreen screen;

    public ScrollLoadRunnable(PagedListScreen screen) {
        this.screen = screen;
    }

    @Override
    public void run() {
        screen.loadNextPage();
    }
}
