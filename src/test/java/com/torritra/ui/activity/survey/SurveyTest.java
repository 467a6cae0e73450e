/*
 * Covers the survey banner on the main screen. Each test signs in, waits for the banner, opens its
 * list screen and then one survey or quiz, and answers through the views in the question
 * container. Helpers lay out a RecyclerView to reach a row, find a question's input in the
 * container, and chain the banner, the list screen and the question screen through the intents
 * each one starts. The main activity's controller is kept so a test can pause and resume it and
 * watch the banner react. The last test drives the option adapter alone on a plain activity.
 */
package com.torritra.ui.activity.survey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torritra.bdc2023.AppTestSupport;
import com.torritra.bdc2023.R;
import com.torritra.ui.activity.main.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import survey.QuestionContainerView;

/** The survey banner's surveys and quizzes: answering each kind of question, uploading a file, leaving, the required answers, a quiz's score. */
@RunWith(RobolectricTestRunner.class)
public class SurveyTest {
    @Rule
    public final AppTestSupport.Backend backend = new AppTestSupport.Backend();

    /**
     * A controller rather than the activity, so tests can pause and resume the main screen after a
     * survey is sent.
     */
    private ActivityController<MainActivity> main;

    /**
     * Waits for the exact row count, then measures and lays out at 800 by 2000 so the rows are
     * bound. Without layout, findViewHolderForAdapterPosition would find no holder.
     */
    private static View row(RecyclerView list, int rows, int position) {
        AppTestSupport.waitUntil(rows + " rows", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == rows);
        list.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 800, 2000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The question's input (its list or its button) in the question container. */
    private static View input(SurveyQuestionActivity survey, int questions, int question) {
        QuestionContainerView container = survey.findViewById(R.id.questionContainer);
        AppTestSupport.waitUntil(questions + " questions", () -> container.getChildCount() == questions);
        // Each question is a child ViewGroup of the container. Its child at index 1 is the input:
        // an option or answer list, or the upload button. The wait fixes the count first, 4
        // questions for the survey and 2 for the quiz.
        return ((ViewGroup) container.getChildAt(question)).getChildAt(1);
    }

    /** The survey or quiz in the row of the banner's screen (its surveys, or its quizzes), opened as a user opens it. */
    private SurveyQuestionActivity open(int list, int position) {
        main = Robolectric.buildActivity(MainActivity.class, AppTestSupport.signIn("ada@example.com", "analytical", 101)).setup();
        // the banner is set up by a state call answered after the quiz list's answer
        int[] waited = {0};
        AppTestSupport.waitUntil("survey banner", () -> {
            // Triggers the state call itself on every 50th check, starting with the first: checks
            // 0, 50 and 100 call fetchStateCall and the rest only look at the banner.
            if (waited[0]++ % 50 == 0) main.get().fetchStateCall(false);
            return main.get().findViewById(R.id.layoutGeneralSurvey).getVisibility() == View.VISIBLE;
        });
        // The sign-in and banner wait happen once per test; take can then be called again on the
        // same main screen.
        return take(list, position);
    }

    /** The banner opens its screen, and that screen the survey or quiz in the row. */
    private SurveyQuestionActivity take(int list, int position) {
        // The two taps on the main screen start the list screen, which is built from the started
        // intent. The row tapped there starts the question screen, built the same way; the list
        // must hold exactly one row.
        main.get().findViewById(R.id.ivGeneralSurvey).performClick();
        main.get().findViewById(R.id.tvTakeSurvey).performClick();
        GeneralSurveyActivity surveys = Robolectric.buildActivity(GeneralSurveyActivity.class, Shadows.shadowOf(main.get()).getNextStartedActivity()).setup().get();
        row(surveys.findViewById(list), 1, position).performClick();
        return Robolectric.buildActivity(SurveyQuestionActivity.class, Shadows.shadowOf(surveys).getNextStartedActivity()).setup().get();
    }

    @Test
    public void aSurveyIsAnsweredWithTextChoicesAndAnUploadedFileAndTheBannerGoes() throws java.io.IOException {
        SurveyQuestionActivity survey = open(R.id.surveyList, 0);
        assertEquals("How was the event?", ((TextView) survey.findViewById(R.id.surveyTitle)).getText().toString());

        // a required question left empty is refused
        survey.findViewById(R.id.submitSurveyButton).performClick();
        // Submitting with the required first question empty shows a toast naming that question.
        AppTestSupport.waitUntil("refused", () -> "Please answer: What did you like most?".equals(AppTestSupport.takeToast(survey)));

        // text: saved, then edited
        View text = row((RecyclerView) input(survey, 4, 0), 1, 0);
        ((TextView) text.findViewById(R.id.answerInput)).setText("The keynote");
        // Saving replaces the input with a text view, so the row is fetched again after the list
        // rebinds.
        text.findViewById(R.id.submitButton).performClick();
        text = row((RecyclerView) input(survey, 4, 0), 1, 0);
        assertEquals("The keynote", ((TextView) text.findViewById(R.id.answerText)).getText().toString());
        // Tapping the saved answer reopens the edit layout for a second answer.
        text.findViewById(R.id.answerLayout).performClick();
        assertEquals(View.VISIBLE, text.findViewById(R.id.editLayout).getVisibility());
        ((TextView) text.findViewById(R.id.answerInput)).setText("The booths");
        text.findViewById(R.id.submitButton).performClick();

        // one day, two tracks
        row((RecyclerView) input(survey, 4, 1), 2, 1).performClick();
        // Question 2 keeps one tapped option (index 1 of 2), and question 3 keeps both of its taps
        // (indexes 0 and 2 of 3).
        row((RecyclerView) input(survey, 4, 2), 3, 0).performClick();
        row((RecyclerView) input(survey, 4, 2), 3, 2).performClick();

        // a file: picked, uploaded, and it opens in the document viewer
        java.io.File badge = new java.io.File(survey.getCacheDir(), "badge.jpg");
        // 4000 zero bytes in the cache dir give a real file whose URI can be handed back as the
        // pick result.
        java.nio.file.Files.write(badge.toPath(), new byte[4000]);
        input(survey, 4, 3).performClick();
        // The upload button starts a GET_CONTENT pick for a result; the test answers it itself
        // with PICK_FILE and RESULT_OK.
        assertEquals(Intent.ACTION_GET_CONTENT, Shadows.shadowOf(survey).getNextStartedActivityForResult().intent.getAction());
        Shadows.shadowOf(survey).callOnActivityResult(SurveyQuestionActivity.PICK_FILE, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(badge)));
        TextView status = survey.findViewById(R.id.uploadStatusText);
        AppTestSupport.waitUntil("uploaded", () -> survey.getString(R.string.UPLOADED_SUCCESSFULLY).equals(status.getText().toString()));
        assertEquals(View.VISIBLE, survey.findViewById(R.id.uploadStatusIcon).getVisibility());
        // The question's child at index 2 is its view-file control, next to the upload input at
        // index 1.
        View viewFile = ((ViewGroup) ((ViewGroup) survey.findViewById(R.id.questionContainer)).getChildAt(3)).getChildAt(2);
        viewFile.performClick();
        // The viewer URL carries the uploaded file's address URL-encoded, served from the local
        // test backend at 127.0.0.1.
        assertTrue(Shadows.shadowOf(survey).getNextStartedActivity().getStringExtra("url").startsWith("https://drive.google.com/viewerng/viewer?embedded=true&url=http%3A%2F%2F127.0.0.1%3A"));

        survey.findViewById(R.id.submitSurveyButton).performClick();
        // Sending finishes the question screen; pausing and resuming the main screen makes it
        // check the banner again.
        AppTestSupport.waitUntil("sent", survey::isFinishing);
        main.pause().resume();

        // the quiz that the banner also opens is left: the banner stays until it is answered
        androidx.lifecycle.MutableLiveData<?> quizzes = new androidx.lifecycle.ViewModelProvider(main.get()).get(com.torritra.viewmodels.quiz.QuizViewModel.class).quizzes;
        AppTestSupport.waitUntil("quizzes asked", () -> quizzes.getValue() != null);
        assertEquals(View.VISIBLE, main.get().findViewById(R.id.layoutGeneralSurvey).getVisibility());
        SurveyQuestionActivity quiz = take(R.id.quizList, 0);
        row((RecyclerView) input(quiz, 2, 0), 2, 0).performClick();
        row((RecyclerView) input(quiz, 2, 1), 2, 1).performClick();
        quiz.findViewById(R.id.submitSurveyButton).performClick();
        AppTestSupport.waitUntil("quiz sent", quiz::isFinishing);
        main.pause().resume();
        AppTestSupport.waitUntil("banner gone", () -> main.get().findViewById(R.id.layoutGeneralSurvey).getVisibility() == View.GONE);
    }

    @Test
    public void leavingHalfWayAsksFirstThenEndsEveryQuestion() {
        SurveyQuestionActivity survey = open(R.id.surveyList, 0);
        // Waiting for the four questions makes sure the screen is loaded before back is pressed.
        input(survey, 4, 0);
        survey.getOnBackPressedDispatcher().onBackPressed();
        // Back first shows an alert and leaves the screen open; its positive button finishes it.
        android.app.AlertDialog dialog = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertFalse(survey.isFinishing());
        dialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(survey.isFinishing());
        // After leaving, every question item's state is inactive.
        for (QuestionContainerView.QuestionItem item : ((QuestionContainerView) survey.findViewById(R.id.questionContainer)).getQuestionItems()) {
            assertFalse(item.getState().getActive());
        }
    }

    @Test
    public void aQuizIsAnsweredAndScored() {
        SurveyQuestionActivity quiz = open(R.id.quizList, 0);
        row((RecyclerView) input(quiz, 2, 0), 2, 0).performClick();
        row((RecyclerView) input(quiz, 2, 1), 2, 1).performClick();
        quiz.findViewById(R.id.submitSurveyButton).performClick();
        // With the first option of question one and the second of question two, the toast reports
        // a score of 1 of 2.
        AppTestSupport.waitUntil("scored", () -> "You scored 1 of 2.".equals(AppTestSupport.takeToast(quiz)));
    }

    @Test
    public void severalChoicesAreCountedAndASingleChoiceKeepsOnlyTheTappedOption() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        java.util.ArrayList<com.torritra.models.survey.OptionItem> options = new java.util.ArrayList<>();
        // Each option is built with its name for both string arguments and false, so none starts
        // selected.
        for (String name : new String[] {"Design", "Engineering", "Product"}) options.add(new com.torritra.models.survey.OptionItem(name, name, false));
        // One-element arrays let the adapter's callbacks, Kotlin functions that return Unit,
        // record values the test reads afterwards.
        int[] counted = {-1};
        String[] picked = {null};
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new androidx.recyclerview.widget.LinearLayoutManager(activity));
        // With true as the third argument, several options may be selected. Taps on 0, 2 and 0
        // again select and then deselect Design, leaving a count of 1 and Design as the last name
        // reported.
        list.setAdapter(new adapters.GenderAdapter(options, activity, true, count -> { counted[0] = count; return kotlin.Unit.INSTANCE; },
                name -> { picked[0] = name; return kotlin.Unit.INSTANCE; }, false, null));
        row(list, 3, 0).performClick();
        row(list, 3, 2).performClick();
        row(list, 3, 0).performClick();
        assertEquals(1, counted[0]);
        assertEquals("Design", picked[0]);
        assertFalse(options.get(0).isSelected());
        assertTrue(options.get(2).isSelected());

        // With false, only one option stays selected. Both adapters share the options list, so
        // tapping Engineering clears Product, which was still selected from above.
        list.setAdapter(new adapters.GenderAdapter(options, activity, false, count -> kotlin.Unit.INSTANCE,
                name -> { picked[0] = name; return kotlin.Unit.INSTANCE; }, false, null));
        row(list, 3, 1).performClick();
        assertEquals("Engineering", picked[0]);
        assertFalse(options.get(2).isSelected());
        assertTrue(options.get(1).isSelected());
    }
}
