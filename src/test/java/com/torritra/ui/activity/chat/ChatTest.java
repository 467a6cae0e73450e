/*
 * Robolectric tests, each against a fresh backend server, for the app's chats. They cover the
 * one-to-one chats behind the header's chat button, with messages sent over HTTP and received
 * through the socket, and keeping the chat above the keyboard. They also cover session 1's live
 * chat with its delete, pin, like and unpin actions. Helpers sign in through the login screen and
 * store the resulting MainActivity and, for the live chat, SessionDetailActivity in fields, and
 * each later call replaces them. Lists are measured and laid out at fixed sizes so that
 * findViewHolderForAdapterPosition returns bound rows.
 */
package com.torritra.ui.activity.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import app.common.ui.PreferenceStore;

import com.torritra.bdc2023.AppTestSupport;
import com.torritra.bdc2023.R;
import com.torritra.ui.activity.main.MainActivity;
import com.torritra.viewmodels.chat.SendMessagesViewModel;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The header's chat button: the user's chats, a chat's messages both ways through the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {
    @Rule
    public final AppTestSupport.Backend backend = new AppTestSupport.Backend();
    /**
     * Set by chats() and sessionChat(); the socket-handshake and role checks read preferences
     * through it.
     */
    private MainActivity main;
    /**
     * The session screen opened by the latest sessionChat call; the pin test reads the pinned
     * message from it.
     */
    private com.torritra.ui.activity.session.SessionDetailActivity session;

    private MessageListActivity chats() {
        main = Robolectric.buildActivity(MainActivity.class, AppTestSupport.signIn("ada@example.com", "analytical", 101)).setup().get();
        // The chat button starts MessageListActivity; Robolectric only records that intent, so the
        // class name is checked before the activity is built from it.
        main.findViewById(R.id.imgChat).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(MessageListActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(MessageListActivity.class, started).setup().get();
    }

    private NewChatActivity firstChat() {
        MessageListActivity chats = chats();
        RecyclerView list = chats.findViewById(R.id.conversationList);
        // The adapter is attached asynchronously, hence the null check; the server holds exactly
        // one chat for this user.
        AppTestSupport.waitUntil("chats", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        // Without a layout pass, findViewHolderForAdapterPosition returns null; 800 by 800 px is
        // enough for row 0.
        list.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 800, 800);
        // The row shows the other person's name and the latest message on two lines.
        assertEquals("Grace Hopper\nThanks, see you after the keynote.", ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rowText)).getText().toString());
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Tapping the row starts NewChatActivity, which is built from the recorded intent.
        return Robolectric.buildActivity(NewChatActivity.class, shadowOf(chats).getNextStartedActivity()).setup().get();
    }

    private static List<String> shown(NewChatActivity chat, int count) {
        RecyclerView list = chat.findViewById(R.id.messageList);
        // Waits for exactly count rows, so a list that is still loading fails by timing out
        // instead of returning the wrong rows.
        AppTestSupport.waitUntil("messages", () -> list.getAdapter().getItemCount() == count);
        // 2000 px of height is enough for every row these tests read to get a view holder.
        list.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 800, 2000);
        List<String> texts = new ArrayList<>();
        // Each row reads "sender: text".
        for (int i = 0; i < count; i++) texts.add(((TextView) list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.messageText)).getText().toString());
        return texts;
    }

    private static void send(NewChatActivity chat, String text) {
        ((EditText) chat.findViewById(R.id.messageInput)).setText(text);
        chat.findViewById(R.id.sendButton).performClick();
    }

    @Test
    public void theChatButtonListsTheUsersChatsAndOneOpensItsMessages() {
        NewChatActivity chat = firstChat();
        assertEquals("Grace Hopper", ((TextView) chat.findViewById(R.id.chatName)).getText().toString());
        // The two stored messages appear with the earlier one first; new messages are appended
        // after them, as the next test shows.
        assertEquals(List.of("Grace Hopper: Welcome to BDC! Come by the Compiler Co booth.", "Ada Lovelace: Thanks, see you after the keynote."), shown(chat, 2));
    }

    @Test
    public void aMessageGoesToTheStandInAndTheOtherSidesArrivesOnTheSocket() throws Exception {
        NewChatActivity chat = firstChat();
        shown(chat, 2);
        send(chat, "Is the booth open at lunch?");
        EditText input = chat.findViewById(R.id.messageInput);
        // The input is cleared once the send succeeds, and the message then appears as the third
        // row under the user's own name.
        AppTestSupport.waitUntil("sent", () -> input.getText().length() == 0);
        assertEquals("Ada Lovelace: Is the booth open at lunch?", shown(chat, 3).get(2));

        // The incoming message is pushed over the socket, so the test first waits until the
        // handshake has stored a session id in preferences.
        AppTestSupport.waitUntil("handshake", () -> !PreferenceStore.getInstance(main).getString("SocketSessionId", "").isEmpty());
        // Injects the other participant's message into chat c1; it must arrive through the socket
        // as the fourth row.
        AppTestSupport.post(backend.server(), "/chat/incoming", "{\"chatId\":\"c1\",\"senderId\":\"u-grace\",\"message\":\"Yes, all day.\"}");
        assertEquals("Grace Hopper: Yes, all day.", shown(chat, 4).get(3));

        // Reopening the chat with the same intent loads four rows, showing that both new messages
        // were stored on the server.
        NewChatActivity again = Robolectric.buildActivity(NewChatActivity.class, chat.getIntent()).setup().get();
        assertEquals(4, shown(again, 4).size());
    }

    @Test
    public void theChatStaysAboveTheKeyboard() {
        NewChatActivity chat = firstChat();
        shown(chat, 2);
        View container = chat.findViewById(R.id.chatContainer);
        View decor = chat.getWindow().getDecorView();
        // A global layout pass before the change records the padding without the keyboard.
        decor.getViewTreeObserver().dispatchOnGlobalLayout();
        int before = container.getPaddingBottom();
        // the keyboard covers the lower 900 px of the screen
        chat.getResources().getDisplayMetrics().heightPixels += 900;
        decor.getViewTreeObserver().dispatchOnGlobalLayout();
        // The padding must grow by the 900 px gap. From 0 it becomes 900 plus the _18sdp
        // dimension; from a nonzero value it becomes that value plus 900.
        assertEquals(before + 900 + (before == 0 ? (int) chat.getResources().getDimension(R.dimen._18sdp) : 0), container.getPaddingBottom());
        // The display height is put back so that the change does not affect later checks.
        chat.getResources().getDisplayMetrics().heightPixels -= 900;
    }

    @Test
    public void anEmptyMessageIsNotSentAndAFailedOneSaysSo() {
        NewChatActivity chat = firstChat();
        shown(chat, 2);
        // A blank message is not sent, so the view model's loading value stays null.
        send(chat, "   ");
        assertNull(new ViewModelProvider(chat).get(SendMessagesViewModel.class).loading.getValue());
        // With the server stopped the send fails, and the error shown is either a connection
        // failure or the generic message.
        backend.server().stop();
        send(chat, "Hello?");
        AppTestSupport.waitUntil("error", () -> AppTestSupport.visibleTexts(chat.getWindow().getDecorView()).stream().anyMatch(t -> t.startsWith("Failed to connect") || t.equals(chat.getString(R.string.SOMETHING_WENT_WRONG))));
        // The typed text stays in the input after a failed send.
        assertEquals("Hello?", ((EditText) chat.findViewById(R.id.messageInput)).getText().toString());
    }

    /** Signs in, opens session 1's screen and its Chat tab, and waits for its messages. */
    private RecyclerView sessionChat(String email, String password, int messages) {
        main = Robolectric.buildActivity(MainActivity.class, AppTestSupport.signIn(email, password, 101)).setup().get();
        // The role is stored only after sign-in finishes asynchronously, and the pin option
        // differs by role, so the test waits for it.
        AppTestSupport.waitUntil("role", () -> !PreferenceStore.getInstance(main).getString("USER_ROLE", "").isEmpty());
        Intent intent = new Intent(main, com.torritra.ui.activity.session.SessionDetailActivity.class).putExtra("sessionId", "1");
        session = Robolectric.buildActivity(com.torritra.ui.activity.session.SessionDetailActivity.class, intent).setup().get();
        ((com.google.android.material.tabs.TabLayout) session.findViewById(R.id.sessionDetailTabs)).getTabAt(1).select();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        RecyclerView list = session.findViewById(R.id.messageList);
        // messages is the row count expected from the server: 2 normally, and 1 after a delete.
        AppTestSupport.waitUntil("live chat", () -> list.getAdapter().getItemCount() == messages);
        list.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 800, 2000);
        return list;
    }

    private static View options(RecyclerView list, int row) {
        list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.imgOptions).performClick();
        // The options icon opens a PopupWindow whose content view holds the menu rows.
        return shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    @Test
    public void anAttendeeMayOnlyDeleteInTheLiveChatAndOnlyTheirOwnMessageGoes() {
        RecyclerView list = sessionChat("ada@example.com", "analytical", 2);
        View popup = options(list, 0);
        // An attendee gets no pin option.
        assertEquals(View.GONE, popup.findViewById(R.id.pinOption).getVisibility());
        // Row 0 is the other participant's message; deleting it fails with the generic message,
        // and the list keeps both rows.
        popup.findViewById(R.id.deleteOption).performClick();
        AppTestSupport.waitUntil("Grace's message kept", () -> list.getAdapter().getItemCount() == 2 && AppTestSupport.visibleTexts(list.getRootView()).contains(list.getContext().getString(R.string.SOMETHING_WENT_WRONG)));
        // The list is laid out again so that row 1 has a bound view holder.
        list.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 800, 2000);
        // Row 1 is the user's own message. It disappears locally at once, and a fresh sign-in
        // shows it is gone on the server too; that sign-in also replaces main and session.
        options(list, 1).findViewById(R.id.deleteOption).performClick();
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(1, sessionChat("ada@example.com", "analytical", 1).getAdapter().getItemCount());
    }

    @Test
    public void anAdminPinsAMessageOfTheLiveChatAndUnpinsItFromTheSessionScreen() {
        RecyclerView list = sessionChat("grace@example.com", "cobol", 2);
        // An admin sees the pin option, labelled PIN for a message that is not pinned.
        View popup = options(list, 1);
        assertEquals(View.VISIBLE, popup.findViewById(R.id.pinOption).getVisibility());
        assertEquals(list.getContext().getString(R.string.PIN), ((TextView) popup.findViewById(R.id.pinText)).getText().toString());
        popup.findViewById(R.id.pinOption).performClick();
        // Each poll signs in again and reopens the live chat, replacing session, until the
        // server's copy of row 1 offers UNPIN; the steps below use the last session screen opened.
        AppTestSupport.waitUntil("pinned at the stand-in", () -> {
            RecyclerView again = sessionChat("grace@example.com", "cobol", 2);
            return list.getContext().getString(R.string.UNPIN).equals(((TextView) options(again, 1).findViewById(R.id.pinText)).getText().toString());
        });

        // the session screen shows the pinned message; it is liked, its likers listed, and it is unpinned from there (ClickDispatcher kind 2)
        TextView pinned = session.findViewById(R.id.pinnedMessage);
        assertEquals("Ada Lovelace: Can we get the slides?", pinned.getText().toString());
        TextView likes = session.findViewById(R.id.likesCount), like = session.findViewById(R.id.likeButton);
        assertEquals("0", likes.getText().toString());
        // With no likes, tapping the count opens no likers dialog.
        likes.performClick();
        assertNull(session.getSupportFragmentManager().findFragmentByTag(dorterex.LikedUsersDialog.TAG));
        like.performClick();
        // Liking sets the count to 1 and the button to the LIKED text for 1.
        AppTestSupport.waitUntil("liked", () -> likes.getText().toString().equals("1") && like.getText().toString().equals(session.getString(R.string.LIKED, 1)));
        // With one like, tapping the count opens LikedUsersDialog, which lists the signed-in admin
        // as the only liker.
        likes.performClick();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        android.widget.ListView likers = ((androidx.fragment.app.DialogFragment) session.getSupportFragmentManager()
                .findFragmentByTag(dorterex.LikedUsersDialog.TAG)).getDialog().findViewById(android.R.id.list);
        AppTestSupport.waitUntil("likers", () -> likers.getAdapter().getCount() == 1);
        assertEquals("Grace Hopper", likers.getAdapter().getItem(0));
        assertTrue(AppTestSupport.visibleTexts(likers.getRootView()).contains(session.getString(R.string.LIKE, 1)));
        // Tapping the pinned message opens a popup whose single action is UNPIN.
        pinned.performClick();
        View unpin = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals(session.getString(R.string.UNPIN), ((TextView) unpin.findViewById(R.id.titleText)).getText().toString());
        unpin.findViewById(R.id.actionLayout).performClick();
        // Unpinning hides the pinned row on this screen, and a fresh sign-in then confirms the
        // server unpinned it as well.
        AppTestSupport.waitUntil("unpinned", () -> session.findViewById(R.id.pinnedCommentRow).getVisibility() == View.GONE);
        AppTestSupport.waitUntil("unpinned at the stand-in", () -> sessionChat("grace@example.com", "cobol", 2).getRootView().findViewById(R.id.pinnedCommentRow).getVisibility() == View.GONE);
    }

    @Test
    public void aLongPressLikesAMessageAndTheChatsPeopleAreCounted() {
        RecyclerView list = sessionChat("ada@example.com", "analytical", 2);
        TextView people = list.getRootView().findViewById(R.id.chatUsers);
        // Session 1's chat is counted as having two people.
        AppTestSupport.waitUntil("people", () -> people.getText().toString().equals("2 people in this chat"));
        // A long press likes row 0, and the row text then ends with the like count.
        list.findViewHolderForAdapterPosition(0).itemView.performLongClick();
        AppTestSupport.waitUntil("liked", () -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 800, 2000);
            return ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.messageText)).getText().toString().equals("Grace Hopper: Great start! (1 likes)");
        });
        // A fresh sign-in shows that the like was stored on the server.
        RecyclerView again = sessionChat("ada@example.com", "analytical", 2);
        assertEquals("Grace Hopper: Great start! (1 likes)", ((TextView) again.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.messageText)).getText().toString());
    }
}
