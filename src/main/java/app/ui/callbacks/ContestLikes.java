/*
 * Converts a contest item's like count into a plain int through intValue.
 */
package app.ui.callbacks;

import com.torritra.models.contest.ResponseContestItem;

public final class ContestLikes {

    public static final int likesCount(ResponseContestItem item) {
        return item.getLikes().intValue();
    }
}
