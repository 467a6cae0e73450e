package app.session.listeners;

import agenda.ViewEnableRunnable;
import agenda.ViewEnableTask;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.torritra.ui.activity.session.SessionDetailActivity;

import kotlin.jvm.internal.Ref;
import kotlin.text.StringsKt;

/**
 * A [View.OnClickListener] for a user's name in the [SessionDetailActivity].
 * Opens the user's profile unless the name is "Anonymous" and disables the clicked view
 * for 500 ms; the [action] index selects the variant.
 */
public final class UserNameClickListener implements View.OnClickListener {
    
    public final Ref.ObjectRef<String> firstName;
    
    public final SessionDetailActivity activity;
    
    public final Ref.ObjectRef<String> resultedUserId;
    
    public final int action;
    
    public UserNameClickListener(final Ref.ObjectRef<String> firstName, final SessionDetailActivity activity, final Ref.ObjectRef<String> resultedUserId, final int action) {
        super();
        this.firstName = firstName;
        this.activity = activity;
        this.resultedUserId = resultedUserId;
        this.action = action;
    }
    
    /**
     * Triggers navigation logic and implements a 500ms click-lock.
     *
     * @param v The view that was clicked.
     */
    @Override
    public void onClick(final View v) {
        switch (this.action) {
            case 0: {
                // The cast fails with ClassCastException if the holder carries a non-String; a
                // null name does not match "Anonymous", so the profile opens.
                final String name = (String)this.firstName.element;
                if (!StringsKt.equals(name, "Anonymous", true)) {
                    this.activity.openUserProfile((String)this.resultedUserId.element);
                }
                // Actions 0 and 1 lock the view for 500 ms even for "Anonymous", when no profile
                // opens; they differ only in the runnable that runs once the delay ends.
                v.setEnabled(false);
                new Handler(Looper.getMainLooper()).postDelayed(new ViewEnableRunnable(v, 1), 500L);
                return;
            }
            case 1: {
                final String name = (String)this.firstName.element;
                if (!StringsKt.equals(name, "Anonymous", true)) {
                    this.activity.openUserProfile((String)this.resultedUserId.element);
                }
                v.setEnabled(false);
                new Handler(Looper.getMainLooper()).postDelayed(new ViewEnableTask(v, 3), 500L);
                return;
            }
            default: {
                final String name = (String)this.firstName.element;
                // Here the click-lock applies only when a profile is opened.
                if (!StringsKt.equals(name, "Anonymous", true)) {
                    this.activity.openUserProfile((String)this.resultedUserId.element);
                    v.setEnabled(false);
                    new Handler(Looper.getMainLooper()).postDelayed(new ViewEnableTask(v, 2), 500L);
                }
                return;
            }
        }
    }
}
