package app.common.ui

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.view.ViewGroup
import android.widget.TextView
import com.torritra.bdc2023.R
import com.torritra.models.onboarding.Language
import config.EnvironmentConfig
import listeners.DialogClickListener

object AppUtils {
    /**
     * Shows the in-window message (Toast2) at the top of view for duration ms. An error uses the
     * error layout; with loginHelp a tap on it opens the login help.
     */
    fun showMessage(
        context: Context,
        message: String?,
        view: ViewGroup,
        duration: Int = 3000,
        isError: Boolean = false,
        loginHelp: Boolean = false,
    ) {
        val activity = context as? Activity ?: return
        val toast = Toast2(activity, view, duration, isError)
        toast.view.findViewById<TextView>(R.id.tvToastMessage).text = message
        if (loginHelp) toast.view.setOnClickListener(LoginDialogClickListener(toast, context))
        view.addView(toast.view, ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        toast.showRequested = true
        toast.hiding = true
        toast.view.post(ToastShowTask(toast))
        toast.view.postDelayed(DismissRunnable(toast), duration.toLong())
    }

    fun showSnackBar(context: Context, message: String?, view: ViewGroup, duration: Int) =
        showMessage(context, message, view, duration)

    /** The login form's remembered entries for a login mode ("" when none). */
    fun getFormattedName(activity: Activity, trim: Boolean, mode: Int) = rememberedLogin(activity, "LOGIN_NAME_$mode", trim)

    fun getFormattedEmail(activity: Activity, trim: Boolean, mode: Int) = rememberedLogin(activity, "LOGIN_EMAIL_$mode", trim)

    fun getFormattedCode(activity: Activity, mode: Int) = rememberedLogin(activity, "LOGIN_CODE_$mode", true)

    private fun rememberedLogin(activity: Activity, key: String, trim: Boolean): String =
        (PreferenceStore.getInstance(activity)?.getString(key, "") ?: "").let { if (trim) it.trim() else it }

    /** The app switches to the event's language. */
    fun setLanguage(activity: Activity, language: Language, mode: Int, isBase: Boolean) {
        language.id?.let { EnvironmentConfig.saveLanguage(activity, it.toString()) }
    }

    /** The user's saved time zone name ("" when none is saved yet). */
    fun getTimeZone(context: Context): String = PreferenceStore.getInstance(context)?.getString("TIME_ZONE_NAME", "") ?: ""

    fun getDefaultTimeZone(): String? = java.util.TimeZone.getDefault().id

    fun saveTimeZone(context: Context, name: String, description: String) {
        PreferenceStore.getInstance(context)?.putString("TIME_ZONE_NAME", name)
        PreferenceStore.getInstance(context)?.putString("TIME_ZONE_DESCRIPTION", description)
    }

    /** "Ada Lovelace" gives "AL"; blank names give "". */
    fun getInitials(name: String): String =
        name.trim().split(" ").filter { it.isNotEmpty() }.take(2).joinToString("") { it.first().uppercase() }

    /** A dialog with the message and an OK button. */
    fun showAlert(activity: Activity, title: String?, message: String) {
        if (activity.isFinishing) return
        AlertDialog.Builder(activity).setTitle(title).setMessage(message).setPositiveButton(android.R.string.ok, null).show()
    }

    fun showConfirmationDialog(
        context: Context,
        activity: Activity,
        title: String,
        message: String,
        positive: String,
        negative: String,
        listener: DialogClickListener,
    ) {
        if (activity.isFinishing) return
        AlertDialog.Builder(context)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(positive) { _, _ -> listener.onPositiveButtonClick() }
            .setNegativeButton(negative) { _, _ -> listener.onNegativeButtonClick() }
            .show()
    }
}
