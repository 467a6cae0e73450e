/*
 * Signs a user straight into the main screen, opens the profile from the header avatar and checks
 * that field edits survive a save and a reopen. It also checks that the profile's sections open
 * web pages and show the briefcase's files and note. openProfile reuses one main activity per test
 * and drains its started activities so the next one taken is the profile. row waits for an exact
 * row count before laying a list out, and nextPage polls started activities for the first one
 * carrying a url extra. A briefcase file is added by a direct HTTP POST to the backend's local
 * port, using the access token the app stored at sign-in.
 */
package com.torritra.ui.activity.profile;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.common.ui.PreferenceStore;

import com.torritra.bdc2023.AppTestSupport;
import com.torritra.bdc2023.R;
import com.torritra.ui.activity.main.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The header's avatar: the user's profile fields edited and saved at the stand-in, and its sections (a page, the ticket invoice, the briefcase). */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    /**
     * JUnit creates a new test instance per method, so each test gets a fresh Backend.
     */
    @Rule
    public final AppTestSupport.Backend backend = new AppTestSupport.Backend();
    /**
     * Built on the first openProfile call and reused, so a later call reopens the profile from the
     * same signed-in main screen.
     */
    private MainActivity main;

    private ProfileActivity openProfile() {
        if (main == null) main = Robolectric.buildActivity(MainActivity.class, AppTestSupport.signIn("ada@example.com", "analytical", 101)).setup().get();
        // The loop condition itself takes entries, emptying whatever the main screen started
        // during setup or earlier. That way the activity taken after the avatar click is the
        // profile.
        while (shadowOf(main).getNextStartedActivity() != null) {
        }
        main.findViewById(R.id.imgUserProfile).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(ProfileActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(ProfileActivity.class, started).setup().get();
    }

    /**
     * Waiting for the exact count keeps rows from being read before the data arrives. For example,
     * row(fields, 2, 0) blocks until the field list has two rows, then lays it out and returns the
     * first row's view.
     */
    private static View row(RecyclerView list, int rows, int position) {
        AppTestSupport.waitUntil(rows + " rows", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == rows);
        list.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 800, 1200);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The address of the next web page that the app opens (other screens that the main screen starts meanwhile aside). */
    private static String nextPage(ProfileActivity profile) {
        // A one-slot array lets the lambda store the address, since a captured local must be
        // effectively final.
        String[] url = new String[1];
        AppTestSupport.waitUntil("a web page", () -> {
            Intent next = shadowOf(profile).getNextStartedActivity();
            // Started activities without a url extra are taken and dropped, so other screens
            // started meanwhile are skipped.
            if (next != null && next.hasExtra("url")) url[0] = next.getStringExtra("url");
            return url[0] != null;
        });
        return url[0];
    }

    private static String text(View row) {
        return ((TextView) row.findViewById(R.id.rowText)).getText().toString();
    }

    @Test
    public void aTextAndAChoiceFieldAreEditedAndSaved() {
        ProfileActivity profile = openProfile();
        assertEquals("Ada Lovelace", ((TextView) profile.findViewById(R.id.profileName)).getText().toString());
        RecyclerView fields = profile.findViewById(R.id.fieldList);
        assertEquals("Bio: Writes programs for engines.", text(row(fields, 2, 0)));
        // Clicking a text field shows the shared editor, and the text set in it belongs to that
        // field.
        row(fields, 2, 0).performClick();
        EditText editor = profile.findViewById(R.id.fieldEditor);
        assertEquals(View.VISIBLE, editor.getVisibility());
        editor.setText("Wrote the first program.");
        // Opening the choice field fills the option list with three choices.
        row(fields, 2, 1).performClick();
        RecyclerView options = profile.findViewById(R.id.optionList);
        row(options, 3, 0).performClick();
        assertEquals("Gender: Female", text(row(fields, 2, 1)));
        profile.findViewById(R.id.saveButton).performClick();
        // Polls until a view with the toast message id is attached to the window's view tree.
        AppTestSupport.waitUntil("saved", () -> profile.getWindow().getDecorView().findViewById(R.id.tvToastMessage) != null);
        assertEquals("Your profile is saved.", AppTestSupport.takeToast(profile));

        // Opens a new profile screen from the same main screen, and its rows must show the saved
        // values.
        ProfileActivity again = openProfile();
        RecyclerView saved = again.findViewById(R.id.fieldList);
        assertEquals("Bio: Wrote the first program.", text(row(saved, 2, 0)));
        assertEquals("Gender: Female", text(row(saved, 2, 1)));
    }

    @Test
    public void theSectionsOpenAPageTheTicketInvoiceAndABriefcaseFile() throws Exception {
        ProfileActivity profile = openProfile();
        RecyclerView sections = profile.findViewById(R.id.sectionList);
        assertEquals("Privacy policy", text(row(sections, 3, 0)));
        row(sections, 3, 0).performClick();
        assertEquals("https://bdc.example.org/privacy", nextPage(profile));
        row(sections, 3, 1).performClick();
        assertEquals("https://tickets.example.org/invoice/101-u-ada.pdf", nextPage(profile));

        // a booth's file in Ada's briefcase
        java.net.HttpURLConnection add = (java.net.HttpURLConnection) new java.net.URL("http://127.0.0.1:" + backend.server().port() + "/briefcase/action").openConnection();
        add.setRequestMethod("POST");
        add.setRequestProperty("Authorization", "Bearer " + PreferenceStore.getInstance(profile).getString("AccessToken", ""));
        add.setDoOutput(true);
        add.getOutputStream().write("{\"payload\":{\"data\":{\"action\":\"ADD\",\"typeId\":\"5\",\"realFilename\":\"compiler-guide.pdf\"}}}".getBytes(java.nio.charset.StandardCharsets.UTF_8));
        // getInputStream sends the buffered body and waits for the answer, so the file exists
        // before the briefcase is opened.
        add.getInputStream().readAllBytes();
        // The third section opens the briefcase, which must now list exactly one file.
        row(sections, 3, 2).performClick();
        RecyclerView files = profile.findViewById(R.id.briefcaseList);
        assertEquals("compiler-guide.pdf", text(row(files, 1, 0)));
        row(files, 1, 0).performClick();
        assertEquals("https://bdc.example.org/media/compiler-guide.pdf", nextPage(profile));

        // the briefcase's note is kept at the stand-in
        EditText note = profile.findViewById(R.id.briefcaseNote);
        note.setText("Ask about the compiler guide");
        profile.findViewById(R.id.saveNoteButton).performClick();
        // The note is polled on a new profile screen because the reopened briefcase loads it
        // again.
        ProfileActivity again = openProfile();
        RecyclerView againSections = again.findViewById(R.id.sectionList);
        row(againSections, 3, 2).performClick();
        AppTestSupport.waitUntil("note", () -> ((EditText) again.findViewById(R.id.briefcaseNote)).getText().toString().equals("Ask about the compiler guide"));
    }
}
