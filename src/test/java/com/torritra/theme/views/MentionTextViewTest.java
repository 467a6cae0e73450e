/*
 * Robolectric tests for MentionTextView.setMentionText. They cover the read-more cut at 250
 * characters when mentionReadMore is set, how each block type is rendered, and whether link and
 * mention spans keep their positions across the cut and after expanding. Each test uses a bare
 * Activity as the context and passes in lists of MetaBlocksResponse blocks. The tests show that
 * the displayed text is built from the blocks, not from the plain string passed with them.
 */
package com.torritra.theme.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.torritra.bdc2023.R;
import com.torritra.models.dorteRex.MetaBlocksResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

/** MentionTextView's rules: read more only past 250 characters, and how each block type is written. */
@RunWith(RobolectricTestRunner.class)
public class MentionTextViewTest {
    /**
     * Only views built by this helper have mentionReadMore set to true; a view built from the
     * context alone is never cut.
     */
    private static MentionTextView readMoreView(Activity activity) {
        return new MentionTextView(activity, Robolectric.buildAttributeSet().addAttribute(R.attr.mentionReadMore, "true").build());
    }

    private static String shown(MentionTextView view, String message) {
        // Wraps the message in a single TEXT block and also passes it as the plain string; the two
        // trailing flags are the same in every call here.
        view.setMentionText(new ArrayList<>(Arrays.asList(new MetaBlocksResponse("TEXT", message, null))), message, false, true);
        return view.getText().toString();
    }

    @Test
    public void aMessageIsCutWithReadMoreOnlyPastTwoHundredFiftyCharacters() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String readMore = activity.getString(R.string.READ_MORE_WITH_DOT);
        // Exactly 250 characters are shown whole, while 251 are cut back to 250 with the read-more
        // label appended right after.
        String exactly = "x".repeat(250);
        assertEquals(exactly, shown(readMoreView(activity), exactly));
        String longer = "x".repeat(251);
        assertEquals("x".repeat(250) + readMore, shown(readMoreView(activity), longer));
        // without the read-more attribute, nothing is cut
        assertFalse(shown(new MentionTextView(activity), longer).contains(readMore));
    }

    @Test
    public void eachBlockTypeIsWrittenAsItsTypeSays() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MentionTextView view = new MentionTextView(activity);
        view.setMentionText(new ArrayList<>(Arrays.asList(
                new MetaBlocksResponse("TEXT", "a\nb", null),
                new MetaBlocksResponse("BR", "", null),
                new MetaBlocksResponse("DIV", "c", null),
                new MetaBlocksResponse("B", "bold", null),
                new MetaBlocksResponse("MENTION", "@Ada", null),
                new MetaBlocksResponse("TEXT", "done", null))), "ab c bold @Ada done", false, true);
        // The newline inside the first TEXT block is dropped, giving "ab". Two newlines separate
        // "ab" from "c". The B block's tags appear literally, and "@Ada" follows them with no
        // space.
        assertEquals("ab\n\nc<b>bold</b>@Ada done", view.getText().toString());
        // Only the MENTION block is tappable, so the whole text holds exactly one ClickableSpan.
        assertTrue(((android.text.Spanned) view.getText()).getSpans(0, view.length(), android.text.style.ClickableSpan.class).length == 1);
    }

    private static void assertLinkedAt(CharSequence text, String url) {
        android.text.Spanned spanned = (android.text.Spanned) text;
        android.text.style.URLSpan[] links = spanned.getSpans(0, spanned.length(), android.text.style.URLSpan.class);
        assertEquals(1, links.length);
        // The span must start at the URL's first index and end right after its last character, so
        // an offset shifted by earlier blocks fails here.
        assertEquals(text.toString().indexOf(url), spanned.getSpanStart(links[0]));
        assertEquals(text.toString().indexOf(url) + url.length(), spanned.getSpanEnd(links[0]));
    }

    @Test
    public void aLinkAfterEarlierBlocksIsLinkedWhereItStandsAlsoOnceExpanded() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MentionTextView view = new MentionTextView(activity);
        view.setMentionText(new ArrayList<>(Arrays.asList(
                new MetaBlocksResponse("TEXT", "Hello ", null),
                new MetaBlocksResponse("MENTION", "@Ada", null),
                new MetaBlocksResponse("TEXT", "see https://example.org now", null))), "Hello @Ada see https://example.org now", false, true);
        // The TEXT and MENTION blocks before it move the URL to a later index, and the URLSpan has
        // to follow it there.
        assertLinkedAt(view.getText(), "https://example.org");

        MentionTextView cut = readMoreView(activity);
        cut.setMentionText(new ArrayList<>(Arrays.asList(
                new MetaBlocksResponse("TEXT", "x".repeat(260), null),
                new MetaBlocksResponse("TEXT", " see https://example.org", null))), "x".repeat(284), false, true);
        android.text.Spanned truncated = (android.text.Spanned) cut.getText();
        android.text.style.ClickableSpan[] readMore = truncated.getSpans(0, truncated.length(), android.text.style.ClickableSpan.class);
        // The read-more span is taken as the last ClickableSpan, and clicking it expands the text
        // in place on the same view.
        readMore[readMore.length - 1].onClick(cut);
        assertTrue(cut.getText().toString().contains("https://example.org"));
        assertLinkedAt(cut.getText(), "https://example.org");
    }

    @Test
    public void aMentionThatRunsPastTheCutStaysTappable() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MentionTextView view = readMoreView(activity);
        // 245 x's place the 13-character mention across the cut, covering indices 245 to 258; the
        // assertions show it is kept whole and stays tappable.
        view.setMentionText(new ArrayList<>(Arrays.asList(
                new MetaBlocksResponse("TEXT", "x".repeat(245), null),
                new MetaBlocksResponse("MENTION", "@Ada Lovelace", null),
                new MetaBlocksResponse("TEXT", "y".repeat(50), null))), "x".repeat(300), false, true);
        android.text.Spanned shown = (android.text.Spanned) view.getText();
        assertTrue(shown.toString().contains("@Ada Lovelace"));
        // the mention and the read-more link
        assertEquals(2, shown.getSpans(0, shown.length(), android.text.style.ClickableSpan.class).length);
    }
}
