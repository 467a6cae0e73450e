package screens;

/** A session's Q&A, paged by the layout manager; its content is not part of this build yet. */
public class SessionQnaFragment extends PagedListScreen {
    public boolean hasScrolled;
    public boolean isInitialLoad = true;

    /** Back at the top: the next load starts from the first page again. */
    public void onScrolledToTop() {
        isInitialLoad = true;
        pageNumber = 1;
    }
}
