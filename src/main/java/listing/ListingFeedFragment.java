package listing;

import screens.PagedListScreen;

/** A paged listing (see PagedListScreen); its content is not part of this build yet. */
public class ListingFeedFragment extends PagedListScreen {
}
