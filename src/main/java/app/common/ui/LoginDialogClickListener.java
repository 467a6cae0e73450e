package app.common.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import app.ui.sessions.LoginInfoDialog;

import com.torritra.ui.activity.login.LoginActivity;

/**
 * On click, shows a LoginInfoDialog with an empty argument bundle through the support fragment
 * manager, but only when the stored context is a LoginActivity. In any other context the click
 * does nothing.
 */
public class LoginDialogClickListener implements View.OnClickListener {
    public final Context context;

    public LoginDialogClickListener(ContainerToast toast, Context context) {
        super();
        this.context = context;
    }

    @Override
    public void onClick(View view) {
        if(this.context instanceof LoginActivity) {
            LoginInfoDialog dialog = new LoginInfoDialog();
            dialog.setArguments(new Bundle());
            FragmentManager supportFragmentManager = ((LoginActivity)this.context).getSupportFragmentManager();
            dialog.show(supportFragmentManager, LoginInfoDialog.TAG);
        }
    }
}
