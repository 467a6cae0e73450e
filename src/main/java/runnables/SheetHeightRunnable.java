/*
 * Carries a sheet and a height and, when run, applies that height as the sheet dialog's peek
 * height in pixels.
 */
package runnables;

import android.app.Dialog;

import app.ui.sessions.SessionListDetailBottomSheetFragment;

import com.google.android.material.bottomsheet.BottomSheetDialog;

/** The session sheet's content was measured: the sheet peeks at that height. */
public final class SheetHeightRunnable implements Runnable {
    private final SessionListDetailBottomSheetFragment sheet;
    private final int height;

    public SheetHeightRunnable(SessionListDetailBottomSheetFragment sheet, int height) {
        this.sheet = sheet;
        this.height = height;
    }

    @Override
    public void run() {
        // getDialog is null when no dialog exists, and null fails the instanceof check, so nothing
        // happens then or for a dialog that is not a bottom sheet.
        Dialog dialog = sheet.getDialog();
        if (dialog instanceof BottomSheetDialog) ((BottomSheetDialog) dialog).getBehavior().setPeekHeight(height);
    }
}
