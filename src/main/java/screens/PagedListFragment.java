package screens;

/** A paged list screen (see PagedListScreen); its content is not part of this build yet. */
public class PagedListFragment extends PagedListScreen {
}
