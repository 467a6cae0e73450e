/*
 * Opens My Meetings from the main screen's header and checks its meeting list under Robolectric
 * against the test backend. After the list is laid out, each row is read as its text: date, time,
 * title with the other person, and status. The date picker, a long press in the calendar grid, and
 * the rows' join and cancel buttons change what the list shows. Expected dates are built from
 * today's UTC date, so they move with the day the tests run.
 */
package com.torritra.ui.fragments.mySchedule;

import static org.junit.Assert.assertEquals;

import android.app.DatePickerDialog;
import android.view.View;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.time.LocalDate;
import java.time.ZoneOffset;

/** My Meetings from the header: the user's meetings by day, one day's through the date picker; requests confirmed and declined. */
@RunWith(RobolectricTestRunner.class)
public class MyMeetingsTest {
    @Rule
    public final AppTestSupport.Backend backend = new AppTestSupport.Backend();

    /**
     * Waits for the exact count, lays the list out at 800 by 800 so its holders are bound, and
     * returns the chosen row's text.
     */
    private static String row(RecyclerView list, int rows, int position) {
        AppTestSupport.waitUntil(rows + " meetings", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == rows);
        list.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 800, 800);
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.rowText)).getText().toString();
    }

    private MainActivity main;

    private View openMyMeetings() {
        main = Robolectric.buildActivity(MainActivity.class, AppTestSupport.signIn("ada@example.com", "analytical", 101)).setup().get();
        // the main screen settles on its first tab before My Meetings is opened over it
        com.google.android.material.bottomnavigation.BottomNavigationView nav = main.findViewById(R.id.bottomNav);
        // Waits for the five navigation items and then one second of main-looper time, before the
        // header button is tapped.
        AppTestSupport.waitUntil("tabs", () -> nav.getMenu().size() == 5);
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        main.findViewById(R.id.imgMyMeetings).performClick();
        ShadowLooper.idleMainLooper();
        // The fragment in the layout_inflate container is then My Meetings; requireView throws if
        // it has no view yet.
        return main.getSupportFragmentManager().findFragmentById(R.id.layout_inflate).requireView();
    }

    /**
     * Reads a button of a row that is already bound, so row must have laid the list out first.
     */
    private static TextView button(RecyclerView list, int position, int id) {
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    @Test
    public void theUsersMeetingsByDayAndOneDaysThroughTheDatePicker() {
        View schedule = openMyMeetings();
        RecyclerView meetings = schedule.findViewById(R.id.meetingList);
        LocalDate today = LocalDate.now(ZoneOffset.UTC);
        // Three meetings in all: the first today at 10:00 and approved, the second tomorrow at
        // 14:30 and pending.
        assertEquals(today + " 10:00 · Coffee chat with Grace Hopper · APPROVED", row(meetings, 3, 0));
        assertEquals(today.plusDays(1) + " 14:30 · Design review with Alice Adams · PENDING", row(meetings, 3, 1));

        schedule.findViewById(R.id.pickDayButton).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        LocalDate tomorrow = today.plusDays(1);
        // DatePicker months count from 0, hence the minus one. Confirming tomorrow leaves two
        // rows, starting with tomorrow's meeting.
        picker.updateDate(tomorrow.getYear(), tomorrow.getMonthValue() - 1, tomorrow.getDayOfMonth());
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        assertEquals(tomorrow + " 14:30 · Design review with Alice Adams · PENDING", row(meetings, 2, 0));

        // a long press on today in the month's calendar
        android.widget.GridView calendar = schedule.findViewById(R.id.calendarView);
        calendar.measure(View.MeasureSpec.makeMeasureSpec(700, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        calendar.layout(0, 0, 700, 2000);
        // The grid's child index is the day of month minus one, so the 15th is child 14; the long
        // press passes that index as both position and id.
        int position = java.time.LocalDate.now().getDayOfMonth() - 1;
        View day = calendar.getChildAt(position);
        assertEquals(String.valueOf(position + 1), ((TextView) day).getText().toString());
        calendar.getOnItemLongClickListener().onItemLongClick(calendar, day, position, position);
        // After the long press on today, one row is left, today's meeting.
        assertEquals(today + " 10:00 · Coffee chat with Grace Hopper · APPROVED", row(meetings, 1, 0));
    }

    @Test
    public void requestsAreConfirmedWithTheirJoinLabelAndDeclinedUntilNoneIsLeft() {
        RecyclerView meetings = openMyMeetings().findViewById(R.id.meetingList);
        View empty = ((View) meetings.getParent()).findViewById(R.id.emptyView);
        row(meetings, 3, 0);
        // An approved meeting offers Join meeting, and a pending request shows Confirm and Decline
        // on the same two buttons.
        assertEquals("Join meeting", button(meetings, 0, R.id.joinButton).getText().toString());
        assertEquals("Confirm", button(meetings, 1, R.id.joinButton).getText().toString());
        assertEquals("Decline", button(meetings, 1, R.id.cancelButton).getText().toString());

        // an online request is joined online, one held on site "virtually", as the event's mode and the answer say
        button(meetings, 1, R.id.joinButton).performClick();
        // Confirming turns the row to APPROVED and its buttons to Join meeting and Cancel; the
        // third request, held on site, reads Join virtually instead.
        AppTestSupport.waitUntil("confirmed", () -> row(meetings, 3, 1).endsWith("APPROVED") && button(meetings, 1, R.id.joinButton).getText().toString().equals("Join meeting"));
        assertEquals("Cancel", button(meetings, 1, R.id.cancelButton).getText().toString());
        button(meetings, 2, R.id.joinButton).performClick();
        AppTestSupport.waitUntil("confirmed on site", () -> row(meetings, 3, 2).endsWith("APPROVED") && button(meetings, 2, R.id.joinButton).getText().toString().equals("Join virtually"));

        button(meetings, 0, R.id.cancelButton).performClick();
        // Cancelling removes the row and shows a plain toast, read with ShadowToast. The empty
        // view stays hidden while rows remain.
        AppTestSupport.waitUntil("cancelled", () -> meetings.getAdapter().getItemCount() == 2);
        assertEquals("The meeting is off.", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, empty.getVisibility());
        // row is called again before each tap so the holders are bound for the new count.
        row(meetings, 2, 0);
        button(meetings, 0, R.id.cancelButton).performClick();
        AppTestSupport.waitUntil("one left", () -> meetings.getAdapter().getItemCount() == 1);
        row(meetings, 1, 0);
        button(meetings, 0, R.id.cancelButton).performClick();
        // Once the last row is cancelled, the empty view appears.
        AppTestSupport.waitUntil("none left", () -> empty.getVisibility() == View.VISIBLE);
    }

    @Test
    public void anAnswerToAMeetingThatIsOffShowsTheRefusal() {
        // The first screen's list is kept as the stale one. It still shows the request after a
        // second My Meetings screen, on a new main activity, declines it.
        RecyclerView stale = openMyMeetings().findViewById(R.id.meetingList);
        MainActivity first = main;
        row(stale, 3, 1);
        RecyclerView meetings = openMyMeetings().findViewById(R.id.meetingList);
        row(meetings, 3, 1);
        button(meetings, 1, R.id.cancelButton).performClick();
        AppTestSupport.waitUntil("declined", () -> meetings.getAdapter().getItemCount() == 2);
        // Takes the first activity's leftover toast, so the next read is the refusal.
        AppTestSupport.takeToast(first);
        button(stale, 1, R.id.joinButton).performClick();
        AppTestSupport.waitUntil("refused", () -> first.getWindow().getDecorView().findViewById(R.id.tvToastMessage) != null);
        // Confirming the declined request is refused with a toast, and the stale list keeps its
        // three rows.
        assertEquals("Only a request to you can be confirmed.", AppTestSupport.takeToast(first));
        assertEquals(3, stale.getAdapter().getItemCount());
    }
}
