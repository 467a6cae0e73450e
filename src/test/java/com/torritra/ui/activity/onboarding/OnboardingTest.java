/*
 * Drives a signed-out user through the app's real screens under Robolectric: the event list,
 * sign-in and the main screen, until the main screen starts onboarding for a result with request
 * code 100. It then walks every onboarding step, checking what each step shows, refuses and saves.
 * Each screen is built from the intent its predecessor recorded as started, and polling waits
 * cover the asynchronous loads. The main activity is kept in a field so the onboarding result can
 * be handed back to it at the end.
 */
package com.torritra.ui.activity.onboarding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torritra.bdc2023.AppTestSupport;
import com.torritra.bdc2023.R;
import com.torritra.hdscomponents.stepper.HDSStepper;
import com.torritra.ui.activity.event_list.EventListActivity;
import com.torritra.ui.activity.login.LoginActivity;
import com.torritra.ui.activity.main.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A new attendee of Product Week, from the event list: the onboarding steps that the event's state call turns on, saved at the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class OnboardingTest {
    /**
     * JUnit creates a new test instance for each test method, so every test gets a fresh Backend.
     */
    @Rule
    public final AppTestSupport.Backend backend = new AppTestSupport.Backend();

    /**
     * RecyclerView creates view holders only during layout, so this helper forces an exact 800 by
     * 1200 measure and layout before the lookup. Without that pass, rows bound since the last
     * layout have no holder and the lookup returns null. The position must fall inside the
     * laid-out area, or the null holder makes the call throw.
     */
    private static TextView row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 800, 1200);
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.rowText);
    }

    /**
     * Set by openOnboarding so the test can deliver the onboarding result to the same main screen
     * that asked for it.
     */
    private MainActivity main;

    private OnBoardingActivity openOnboarding() {
        // setup() runs create, start and resume, so the list begins loading as it would on a real
        // launch.
        EventListActivity events = Robolectric.buildActivity(EventListActivity.class).setup().get();
        RecyclerView cards = events.findViewById(R.id.eventsList);
        // Waits for at least two cards, because a card is picked by its name from among several.
        AppTestSupport.waitUntil("events", () -> cards.getAdapter().getItemCount() > 1);
        // measure(0, 0) passes UNSPECIFIED specs, then the list is laid out in a 1000 by 2000 box.
        // The loop below needs a holder for every card, so all cards must fit in that box.
        cards.measure(0, 0);
        cards.layout(0, 0, 1000, 2000);
        // There is no break, so every card whose name matches is clicked, not only the first.
        for (int i = 0; i < cards.getAdapter().getItemCount(); i++) {
            View card = cards.findViewHolderForAdapterPosition(i).itemView;
            if (((TextView) card.findViewById(R.id.tvEventName)).getText().toString().equals("Product Week")) card.performClick();
        }
        // The click routes away by finishing the list screen, so waiting for that ensures the next
        // started intent has been recorded.
        AppTestSupport.waitUntil("routing", events::isFinishing);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, shadowOf(events).getNextStartedActivity()).setup().get();
        AppTestSupport.fillSignIn(login, "alan@example.com", "enigma");
        AppTestSupport.waitUntil("signed in", login::isFinishing);
        main = Robolectric.buildActivity(MainActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        // The null check comes first so the request code is read only when an entry is queued.
        // Peeking leaves the entry in the queue for getNextStartedActivityForResult to take below.
        AppTestSupport.waitUntil("onboarding", () -> shadowOf(main).peekNextStartedActivityForResult() != null
                && shadowOf(main).peekNextStartedActivityForResult().requestCode == 100);
        Intent onboarding = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(OnBoardingActivity.class.getName(), onboarding.getComponent().getClassName());
        return Robolectric.buildActivity(OnBoardingActivity.class, onboarding).setup().get();
    }

    @Test
    public void theEventsChoicesArePickedStepByStepAndSaved() {
        // Pins the default time zone to UTC so the event's zone differs from the device's and the
        // time zone step appears, instead of depending on the machine's zone.
        java.util.TimeZone.setDefault(java.util.TimeZone.getTimeZone("UTC"));
        OnBoardingActivity onboarding = openOnboarding();
        HDSStepper stepper = onboarding.findViewById(R.id.stepper);
        // The stepper holds one child per step, five here; the third child names the topics step.
        assertEquals(5, stepper.getChildCount());
        assertEquals("Topics", ((TextView) stepper.getChildAt(2)).getText().toString());
        RecyclerView options = onboarding.findViewById(R.id.optionList), picked = onboarding.findViewById(R.id.pickedList);
        // the profile's fields: the CV opens in the document viewer, the gender takes one of its options
        AppTestSupport.waitUntil("profile fields", () -> picked.getAdapter() != null && picked.getAdapter().getItemCount() == 2);
        assertEquals("CV: https://example.org/alan-cv.pdf", row(picked, 1).getText().toString());
        ((View) row(picked, 1).getParent()).performClick();
        assertEquals("https://drive.google.com/viewerng/viewer?embedded=true&url=https%3A%2F%2Fexample.org%2Falan-cv.pdf", shadowOf(onboarding).getNextStartedActivity().getStringExtra("url"));
        ((View) row(picked, 0).getParent()).performClick();
        assertEquals(3, options.getAdapter().getItemCount());
        ((View) row(options, 0).getParent()).performClick();
        assertEquals("Gender: Female", row(picked, 0).getText().toString());
        onboarding.findViewById(R.id.nextButton).performClick();
        // The industry options load asynchronously, so the test waits for all three before
        // checking the title.
        AppTestSupport.waitUntil("industries", () -> options.getAdapter() != null && options.getAdapter().getItemCount() == 3);
        assertEquals("Industry", ((TextView) onboarding.findViewById(R.id.stepTitle)).getText().toString());
        // industries are not required
        onboarding.findViewById(R.id.nextButton).performClick();
        assertEquals("Topics", ((TextView) onboarding.findViewById(R.id.stepTitle)).getText().toString());
        // topics are: one at least
        onboarding.findViewById(R.id.nextButton).performClick();
        // With nothing picked, Next stays on the topics step and shows this toast instead of
        // advancing.
        assertEquals("Pick at least one.", AppTestSupport.takeToast(onboarding));

        ((View) row(options, 0).getParent()).performClick();
        ((View) row(options, 2).getParent()).performClick();
        // Options 0 and 2 are picked in that order, so the second picked row is the third option.
        // Its action button removes it and leaves one.
        assertEquals(2, picked.getAdapter().getItemCount());
        assertEquals("Research", row(picked, 1).getText().toString());
        ((View) row(picked, 1).getParent()).findViewById(R.id.rowAction).performClick();
        assertEquals(1, picked.getAdapter().getItemCount());
        // the event's languages and, as Product Week is not in the device's time zone, its time zones
        onboarding.findViewById(R.id.nextButton).performClick();
        assertEquals("English", row(options, 0).getText().toString());
        ((View) row(options, 1).getParent()).performClick();
        onboarding.findViewById(R.id.nextButton).performClick();
        assertEquals("Time zone", ((TextView) onboarding.findViewById(R.id.stepTitle)).getText().toString());
        // On the last step the Next button carries the finish label.
        assertEquals(onboarding.getString(R.string.FINISH), ((TextView) onboarding.findViewById(R.id.nextButton)).getText().toString());
        AppTestSupport.waitUntil("time zones", () -> options.getAdapter().getItemCount() == 4);
        // No zone is clicked, yet a zone ID is stored after the save, and it is read back through
        // AppUtils.
        onboarding.findViewById(R.id.nextButton).performClick();
        AppTestSupport.waitUntil("saved", onboarding::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(onboarding).getResultCode());
        assertEquals("Asia/Kolkata", app.common.ui.AppUtils.INSTANCE.getTimeZone(onboarding));

        // the main screen reloads in the picked language: the state call answers the sections' labels in it
        shadowOf(main).receiveResult(onboarding.getIntent(), Activity.RESULT_OK, null);
        AppTestSupport.waitUntil("labels in French", () -> main.getLabel("AGENDA").equals("Programme"));
    }
}
