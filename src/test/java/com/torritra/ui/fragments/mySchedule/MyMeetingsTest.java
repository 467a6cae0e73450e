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

/** My Meetings from the header: the user's meetings by day, and one day's through the date picker. */
@RunWith(RobolectricTestRunner.class)
public class MyMeetingsTest {
    @Rule
    public final AppTestSupport.Backend backend = new AppTestSupport.Backend();

    private static String row(RecyclerView list, int rows, int position) {
        AppTestSupport.waitUntil(rows + " meetings", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == rows);
        list.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 800, 800);
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.rowText)).getText().toString();
    }

    @Test
    public void theUsersMeetingsByDayAndOneDaysThroughTheDatePicker() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, AppTestSupport.signIn("ada@example.com", "analytical", 101)).setup().get();
        // the main screen settles on its first tab before My Meetings is opened over it
        com.google.android.material.bottomnavigation.BottomNavigationView nav = main.findViewById(R.id.bottomNav);
        AppTestSupport.waitUntil("tabs", () -> nav.getMenu().size() == 5);
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        main.findViewById(R.id.imgMyMeetings).performClick();
        ShadowLooper.idleMainLooper();
        View schedule = main.getSupportFragmentManager().findFragmentById(R.id.layout_inflate).requireView();
        RecyclerView meetings = schedule.findViewById(R.id.meetingList);
        LocalDate today = LocalDate.now(ZoneOffset.UTC);
        assertEquals(today + " 10:00 · Coffee chat with Grace Hopper · APPROVED", row(meetings, 2, 0));
        assertEquals(today.plusDays(1) + " 14:30 · Design review with Alice Adams · PENDING", row(meetings, 2, 1));

        schedule.findViewById(R.id.pickDayButton).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        LocalDate tomorrow = today.plusDays(1);
        picker.updateDate(tomorrow.getYear(), tomorrow.getMonthValue() - 1, tomorrow.getDayOfMonth());
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        assertEquals(tomorrow + " 14:30 · Design review with Alice Adams · PENDING", row(meetings, 1, 0));
    }
}
