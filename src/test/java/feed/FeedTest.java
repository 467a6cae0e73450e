/*
 * Robolectric tests of the feed: each signs in, opens the EVENT_FEED tab through openFeed and
 * reads the ListingFeedFragment that tab hosts. row waits until the list holds an exact number of
 * posts with no page load running, then lays out the fragment's scroll view so holders can be
 * looked up; colourOf reads the colour a ClickableSpan paints over a mention. The tests cover the
 * write button hiding during touch scrolling, mention and read-more spans, paging, the detail
 * screen's like, comment and report flow across a recreation, writing a post, and the error shown
 * once the server is stopped.
 */
package feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.torritra.bdc2023.AppTestSupport;
import com.torritra.bdc2023.R;
import com.torritra.hdscomponents.util.HDSThemeColorHelper;
import com.torritra.theme.views.MentionTextView;
import com.torritra.ui.activity.feed.FeedCreateActivity;
import com.torritra.ui.activity.feed.FeedDetailActivity;
import com.torritra.ui.activity.main.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import listing.ListingFeedFragment;

/** The EVENT_FEED tab: the posts with their mentions, a post's detail, writing a post, reporting one. */
@RunWith(RobolectricTestRunner.class)
public class FeedTest {
    @Rule
    public final AppTestSupport.Backend backend = new AppTestSupport.Backend();

    /**
     * Repeats the navigation, idling the main looper each time, until layout_inflate holds a
     * FeedFragment, then idles once more so the child fragment placed in feedContainer is attached
     * before it is looked up and cast.
     */
    private static ListingFeedFragment openFeed(MainActivity main) {
        AppTestSupport.waitUntil("feed tab", () -> {
            main.navigateToTab("EVENT_FEED", null);
            ShadowLooper.idleMainLooper();
            return main.getSupportFragmentManager().findFragmentById(R.id.layout_inflate) instanceof FeedFragment;
        });
        FeedFragment tab = (FeedFragment) main.getSupportFragmentManager().findFragmentById(R.id.layout_inflate);
        ShadowLooper.idleMainLooper();
        return (ListingFeedFragment) tab.getChildFragmentManager().findFragmentById(R.id.feedContainer);
    }

    /**
     * Besides the exact count, the wait needs isLoading to be false, so a page request still in
     * flight does not end it early. The fragment's root is a NestedScrollView; laying it out at
     * 800 by 300 gives the list bound holders, and the later scrollTo calls move this same view to
     * ask for the next page.
     */
    private static View row(ListingFeedFragment feed, int rows, int position) {
        RecyclerView list = feed.getBinding().list;
        AppTestSupport.waitUntil(rows + " posts", () -> list.getAdapter().getItemCount() == rows && !feed.isLoading);
        NestedScrollView scroll = (NestedScrollView) feed.requireView();
        scroll.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        scroll.layout(0, 0, 800, 300);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Finds the first occurrence of mention, takes the first ClickableSpan over its first
     * character, lets the span style a fresh TextPaint through updateDrawState and returns the
     * colour it sets. The text must be a Spanned and contain mention, or the cast or the array
     * access fails.
     */
    private static int colourOf(MentionTextView view, String mention) {
        Spanned text = (Spanned) view.getText();
        int start = text.toString().indexOf(mention);
        ClickableSpan span = text.getSpans(start, start + 1, ClickableSpan.class)[0];
        TextPaint paint = new TextPaint();
        span.updateDrawState(paint);
        return paint.getColor();
    }

    @Test
    public void theWriteButtonStepsAsideWhileThePostsAreScrolled() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, AppTestSupport.signIn("ada@example.com", "analytical", 101)).setup().get();
        ListingFeedFragment feed = openFeed(main);
        row(feed, 5, 0);
        View write = feed.requireParentFragment().requireView().findViewById(R.id.writePostButton);
        // The fragment's touch listener on its scroll view is read from the shadow and called
        // directly with synthetic events, so no real touch dispatch is involved.
        View.OnTouchListener touches = org.robolectric.Shadows.shadowOf(feed.requireView()).getOnTouchListener();
        // A move event hides the write button within 150 ms of looper time.
        touches.onTouch(feed.requireView(), android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_MOVE, 10, 200, 0));
        ShadowLooper.idleMainLooper(150, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals(View.GONE, write.getVisibility());
        // After the up event the button stays hidden for 150 ms and is back after a further 300
        // ms, so it returns somewhere between 150 and 450 ms after the release on the main
        // looper's clock.
        touches.onTouch(feed.requireView(), android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, 10, 100, 0));
        ShadowLooper.idleMainLooper(150, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals(View.GONE, write.getVisibility());
        ShadowLooper.idleMainLooper(300, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals(View.VISIBLE, write.getVisibility());
    }

    @Test
    public void thePostsShowTheirMentionsAndLongTextsAndArePagedOnScroll() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, AppTestSupport.signIn("ada@example.com", "analytical", 101)).setup().get();
        ListingFeedFragment feed = openFeed(main);
        MentionTextView first = row(feed, 5, 0).findViewById(R.id.postText);
        assertEquals("Welcome to the feed, @Ada Lovelace slides are at https://example.com/slides", first.getText().toString());
        // A mention of an active attendee is painted in the theme's ACCENT_COLOR, and the link
        // gets exactly one URLSpan.
        assertEquals(HDSThemeColorHelper.INSTANCE.getColor(main, "ACCENT_COLOR"), colourOf(first, "@Ada"));
        assertEquals(1, ((Spanned) first.getText()).getSpans(0, first.length(), android.text.style.URLSpan.class).length);
        // the mention of a disabled attendee is greyed
        MentionTextView second = row(feed, 5, 1).findViewById(R.id.postText);
        assertEquals(HDSThemeColorHelper.INSTANCE.getColor(main, "STATE_DISABLE_50"), colourOf(second, "@Dan"));
        // a post over 250 characters is cut, and read more / read less switch it
        MentionTextView longPost = row(feed, 5, 2).findViewById(R.id.postText);
        assertTrue(longPost.getText().toString().endsWith(main.getString(R.string.READ_MORE_WITH_DOT)));
        // The first ClickableSpan of the long post is taken as the toggle; its onClick swaps the
        // text in place, so the spans are read again to find read less.
        ClickableSpan readMore = ((Spanned) longPost.getText()).getSpans(0, longPost.length(), ClickableSpan.class)[0];
        readMore.onClick(longPost);
        // Expanded, the full text ends with its last word, the read less label and a space.
        assertTrue(longPost.getText().toString().endsWith("compose." + main.getString(R.string.READ_LESS) + " "));
        ClickableSpan readLess = ((Spanned) longPost.getText()).getSpans(0, longPost.length(), ClickableSpan.class)[0];
        readLess.onClick(longPost);
        // trim lets whitespace after the read more label pass.
        assertTrue(longPost.getText().toString().trim().endsWith(main.getString(R.string.READ_MORE_WITH_DOT)));
        // the mention opens the attendee's profile
        ClickableSpan mention = ((Spanned) first.getText()).getSpans(first.getText().toString().indexOf("@Ada"), first.getText().toString().indexOf("@Ada") + 1, ClickableSpan.class)[0];
        // Clicking the mention span adds the attendee profile sheet to the main activity's
        // fragment manager; the name loads asynchronously.
        mention.onClick(first);
        ShadowLooper.idleMainLooper();
        bottomsheets.AttendeeProfileBottomSheet profile = (bottomsheets.AttendeeProfileBottomSheet)
                main.getSupportFragmentManager().findFragmentByTag(bottomsheets.AttendeeProfileBottomSheet.TAG);
        TextView name = profile.requireView().findViewById(R.id.attendeeName);
        AppTestSupport.waitUntil("profile", () -> "Ada Lovelace".equals(name.getText().toString()));

        ((NestedScrollView) feed.requireView()).scrollTo(0, 100000);
        // Scrolling far past the end clamps to the bottom and asks for the next page; two more
        // posts arrive, 7 in all, and hasMorePages then turns false.
        row(feed, 7, 6);
        assertFalse(feed.hasMorePages);
    }

    @Test
    public void aPostOpensWithItsCommentsAndIsLikedCommentedAndReported() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, AppTestSupport.signIn("ada@example.com", "analytical", 101)).setup().get();
        row(openFeed(main), 5, 0).performClick();
        Intent opened = Shadows.shadowOf(main).getNextStartedActivity();
        // The detail intent carries the int extra type with the value 4.
        assertEquals(4, opened.getIntExtra("type", 0));
        // The controller is kept so the screen can be recreated in the report loop.
        ActivityController<FeedDetailActivity> controller = Robolectric.buildActivity(FeedDetailActivity.class, opened).setup();
        FeedDetailActivity detail = controller.get();
        RecyclerView comments = detail.findViewById(R.id.commentList);
        AppTestSupport.waitUntil("comments", () -> comments.getAdapter().getItemCount() == 1);

        TextView like = detail.findViewById(R.id.likeButton);
        // The like label shows state and count: one like before, and after the server answers the
        // tap it reads liked with two.
        assertEquals("Like · 1", like.getText().toString());
        like.performClick();
        AppTestSupport.waitUntil("liked", () -> "Liked · 2".equals(like.getText().toString()));

        TextView input = detail.findViewById(R.id.commentInput);
        input.setText("See you at the keynote");
        detail.findViewById(R.id.sendCommentButton).performClick();
        // A sent comment clears the input, adds a second row at position 0, and updates the stats
        // line to two likes, counting the like above, and two comments.
        AppTestSupport.waitUntil("comment", () -> comments.getAdapter().getItemCount() == 2);
        assertEquals("", input.getText().toString());
        assertEquals("2 likes · 2 comments", ((TextView) detail.findViewById(R.id.feedStats)).getText().toString());
        comments.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        comments.layout(0, 0, 800, 800);
        View newest = comments.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("See you at the keynote", ((TextView) newest.findViewById(R.id.rowText)).getText().toString());
        // The comment row's action button opens the attendee profile sheet on the detail screen.
        newest.findViewById(R.id.rowAction).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(detail.getSupportFragmentManager().findFragmentByTag(bottomsheets.AttendeeProfileBottomSheet.TAG) != null);

        // report: the reasons load, the chosen one is sent, and a second report of the post is refused
        // the first sheet is recreated with its screen, as on a rotation, and still reports this post
        for (String expected : new String[] {"The post has been reported.", "You have reported this already."}) {
            // controller.get() is read on each pass because recreate replaces the activity object.
            controller.get().findViewById(R.id.reportButton).performClick();
            ShadowLooper.idleMainLooper();
            // Only the first pass recreates, after the dialog is open and before a reason is
            // picked, so the sheet found by tag next is the restored one; the second pass uses a
            // fresh dialog on the recreated screen.
            if (expected.startsWith("The")) controller.recreate();
            FeedDetailActivity screen = controller.get();
            app.ui.sessions.ReportOptionsDialogFragment report = (app.ui.sessions.ReportOptionsDialogFragment)
                    screen.getSupportFragmentManager().findFragmentByTag(app.ui.sessions.ReportOptionsDialogFragment.Companion.getTAG());
            RecyclerView reasons = report.getBottomSheet().findViewById(R.id.reasonsRecyclerView);
            // The reasons load asynchronously, so the wait needs an adapter holding three.
            AppTestSupport.waitUntil("reasons", () -> reasons.getAdapter() != null && reasons.getAdapter().getItemCount() == 3);
            reasons.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            reasons.layout(0, 0, 800, 800);
            // Position 1 is the reason whose text is Offensive.
            reasons.findViewHolderForAdapterPosition(1).itemView.performClick();
            assertEquals("Offensive", report.getSelectedReason().getReasonText());
            report.getBottomSheet().findViewById(R.id.reportButton).performClick();
            AppTestSupport.waitUntil(expected, () -> expected.equals(AppTestSupport.takeToast(screen)));
            // The sheet is dismissed and the looper idled before the observer check, so the
            // removal has run when it is checked.
            report.dismissAllowingStateLoss();
            ShadowLooper.idleMainLooper();
            // a closed sheet leaves nothing observing for it
            assertFalse(report.getFeedViewModel().reportReasonsResponse.hasObservers());
        }
    }

    @Test
    public void aPostIsWrittenWithAMentionALinkPreviewATagAndAnUploadedPictureAndHeadsTheFeed() throws java.io.IOException {
        // The controller is kept to pause and resume MainActivity after posting.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, AppTestSupport.signIn("ada@example.com", "analytical", 101)).setup();
        MainActivity main = controller.get();
        ListingFeedFragment feed = openFeed(main);
        // The first page is loaded before writing, so the read after resume sees the reloaded
        // list.
        row(feed, 5, 0);
        // the device's gallery holds one picture
        java.io.File picture = new java.io.File(main.getCacheDir(), "keynote.jpg");
        java.nio.file.Files.write(picture.toPath(), new byte[20000]);
        AppTestSupport.galleryHolds(picture);
        main.findViewById(R.id.writePostButton).performClick();
        // The write button starts FeedCreateActivity, which is built here from the recorded
        // intent.
        FeedCreateActivity create = Robolectric.buildActivity(FeedCreateActivity.class, Shadows.shadowOf(main).getNextStartedActivity()).setup().get();

        // an empty post is refused
        create.findViewById(R.id.postButton).performClick();
        assertEquals(create.getString(R.string.EMPTY_POST), AppTestSupport.takeToast(create));

        com.torritra.theme.views.CustomThemeMultiAutoCompleteTextView input = create.findViewById(R.id.postInput);
        RecyclerView suggestions = create.findViewById(R.id.suggestionList);
        // Each try clears the box and appends the partial mention again, re-running the input's
        // change handling, until the suggestion list shows one match.
        AppTestSupport.waitUntil("suggestions for @Gr", () -> {
            input.setText("");
            input.append("Thanks @Gr");
            return suggestions.getAdapter().getItemCount() == 1;
        });
        suggestions.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        suggestions.layout(0, 0, 800, 800);
        suggestions.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Picking the match replaces the partial mention with the full name and a space, and
        // empties the suggestion list.
        assertEquals("Thanks @Grace Hopper ", input.getText().toString());
        assertEquals(0, suggestions.getAdapter().getItemCount());

        input.append("for https://example.com/talk");
        TextView preview = create.findViewById(R.id.previewView);
        try {
            Thread.sleep(600); // typing pauses
        } catch (InterruptedException e) {
            // An interruption fails the test instead of being swallowed.
            throw new AssertionError(e);
        }
        // Each try advances the main looper's clock by a second; together with the real sleep this
        // covers a delayed preview request timed on either clock.
        AppTestSupport.waitUntil("link preview", () -> {
            ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
            return preview.getVisibility() == View.VISIBLE;
        });
        // The preview shows the host, a line break and the URL.
        assertEquals("example.com\nhttps://example.com/talk", preview.getText().toString());

        RecyclerView tags = create.findViewById(R.id.tagList);
        tags.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        tags.layout(0, 0, 800, 800);
        ((TextView) tags.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tagInput)).setText("keynote");
        // Row 0 of the tag list is the input row; adding a tag from it brings the list to two
        // items.
        tags.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.addTag).performClick();
        assertEquals(2, tags.getAdapter().getItemCount());

        RecyclerView gallery = create.findViewById(R.id.galleryList);
        gallery.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        gallery.layout(0, 0, 800, 800);
        // The gallery's single picture is uploaded; the wait lasts until pickedView names it.
        gallery.findViewHolderForAdapterPosition(0).itemView.performClick();
        TextView picked = create.findViewById(R.id.pickedView);
        AppTestSupport.waitUntil("uploaded", () -> "Attached: keynote.jpg".equals(picked.getText().toString()));

        create.findViewById(R.id.postButton).performClick();
        // A successful post finishes the create activity, which ends the wait.
        AppTestSupport.waitUntil("posted", create::isFinishing);
        // Pausing and resuming MainActivity makes the feed load again; the first page still holds
        // five posts, with the new one at the top carrying its mention, tag and picture.
        controller.pause().resume();
        MentionTextView newest = row(feed, 5, 0).findViewById(R.id.postText);
        assertEquals("Thanks @Grace Hopper for https://example.com/talk", newest.getText().toString());
        assertEquals(HDSThemeColorHelper.INSTANCE.getColor(main, "ACCENT_COLOR"), colourOf(newest, "@Grace"));
        assertEquals("#keynote", ((TextView) row(feed, 5, 0).findViewById(R.id.tagsView)).getText().toString());
        assertEquals("Attached: keynote.jpg", ((TextView) row(feed, 5, 0).findViewById(R.id.mediaView)).getText().toString());
    }

    @Test
    public void theFeedSaysSoWhenTheBackendIsGone() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, AppTestSupport.signIn("ada@example.com", "analytical", 101)).setup();
        MainActivity main = controller.get();
        row(openFeed(main), 5, 0);
        // With the server stopped, the reload that pause and resume trigger fails and surfaces as
        // the SOMETHING_WENT_WRONG toast.
        backend.server().stop();
        controller.pause().resume();
        AppTestSupport.waitUntil("error", () -> main.getString(R.string.SOMETHING_WENT_WRONG).equals(AppTestSupport.takeToast(main)));
    }
}
