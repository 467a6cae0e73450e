package com.torritra.ui.activity.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.common.ui.PreferenceStore;
import app.ui.sessions.SessionListDetailBottomSheetFragment;

import com.google.android.material.tabs.TabLayout;
import com.torritra.bdc2023.AppTestSupport;
import com.torritra.bdc2023.R;
import com.torritra.ui.activity.main.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The session screen's own controls: its message input and notice, and share, info, more and close. */
@RunWith(RobolectricTestRunner.class)
public class SessionDetailTest {
    @Rule
    public final AppTestSupport.Backend backend = new AppTestSupport.Backend();

    private SessionDetailActivity openKeynote() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, AppTestSupport.signIn("ada@example.com", "analytical", 101)).setup().get();
        AppTestSupport.waitUntil("role", () -> !PreferenceStore.getInstance(main).getString("USER_ROLE", "").isEmpty());
        SessionDetailActivity session = Robolectric.buildActivity(SessionDetailActivity.class, new Intent(main, SessionDetailActivity.class).putExtra("sessionId", "1")).setup().get();
        AppTestSupport.waitUntil("session", () -> ((TextView) session.findViewById(R.id.sessionTitle)).getText().toString().equals("Opening keynote"));
        return session;
    }

    @Test
    public void theInputOpensSendsToTheSessionsChatAndCloses() {
        SessionDetailActivity session = openKeynote();
        View notice = session.findViewById(R.id.noticeView);
        assertEquals(View.VISIBLE, notice.getVisibility());
        notice.performClick();
        assertEquals(View.GONE, notice.getVisibility());

        EditText input = session.findViewById(R.id.sessionMessageInput);
        View arrow = session.findViewById(R.id.toggleArrow), send = session.findViewById(R.id.sessionSendButton);
        assertEquals(View.GONE, input.getVisibility());
        arrow.performClick();
        assertEquals(View.VISIBLE, input.getVisibility());
        assertEquals(View.VISIBLE, send.getVisibility());
        input.setText("Hello from the keynote");
        send.performClick();
        AppTestSupport.waitUntil("sent", () -> input.getText().length() == 0);
        ((TabLayout) session.findViewById(R.id.sessionDetailTabs)).getTabAt(1).select();
        AppTestSupport.waitUntil("in the session's chat", () -> {
            RecyclerView chat = session.findViewById(R.id.messageList);
            return chat != null && chat.getAdapter().getItemCount() == 3;
        });
        arrow.performClick();
        assertEquals(View.GONE, input.getVisibility());
        assertEquals(View.GONE, send.getVisibility());
        assertEquals(View.GONE, session.findViewById(R.id.inputHint).getVisibility());
    }

    @Test
    public void shareInfoMoreAndClose() {
        SessionDetailActivity session = openKeynote();
        session.findViewById(R.id.shareButton).performClick();
        Intent chooser = shadowOf(session).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertTrue(((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT).startsWith("Opening keynote\n"));

        session.findViewById(R.id.infoButton).performClick();
        AppTestSupport.waitUntil("sheet", () -> session.getSupportFragmentManager().findFragmentByTag(SessionListDetailBottomSheetFragment.TAG) != null);

        TextView description = session.findViewById(R.id.sessionDescription);
        assertEquals(3, description.getMaxLines());
        session.findViewById(R.id.moreButton).performClick();
        assertEquals(Integer.MAX_VALUE, description.getMaxLines());

        session.findViewById(R.id.closeButton).performClick();
        assertTrue(session.isFinishing());
    }
}
