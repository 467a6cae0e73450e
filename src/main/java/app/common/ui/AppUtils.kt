package app.common.ui

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.text.method.LinkMovementMethod
import android.view.View
import android.view.ViewGroup
import android.webkit.MimeTypeMap
import android.widget.TextView
import app.session.listeners.HtmlTextHelper
import com.google.android.material.tabs.TabLayout
import com.torritra.bdc2023.R
import com.torritra.hdscomponents.util.HDSThemeColorHelper
import com.torritra.models.chat.AttendeeGroup
import com.torritra.models.error.Error
import com.torritra.models.onboarding.Language
import com.torritra.ui.activity.WebViewActivity
import config.EnvironmentConfig
import listeners.DialogClickListener

object AppUtils {
    /**
     * Shows the in-window message (ContainerToast) at the top of view for duration ms. An error uses the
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
        val toast = ContainerToast(activity, view, duration, isError)
        toast.view.findViewById<TextView>(R.id.tvToastMessage).text = message
        if (loginHelp) toast.view.setOnClickListener(LoginDialogClickListener(toast, context))
        view.addView(toast.view, ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        toast.showRequested = true
        toast.hiding = true
        toast.view.post(ToastShowTask(toast))
        toast.view.postDelayed(DismissRunnable(toast), duration.toLong())
    }

    /** A message in view, the window's when null, for 3 s. */
    fun showMessage(context: Context, view: ViewGroup?, message: String?, isError: Boolean) =
        showMessage(context, message, view ?: (context as Activity).window.decorView as ViewGroup, 3000, isError)

    /** The Java form of the defaults call: the object, the values, a mask. */
    @JvmStatic
    fun showMessage(utils: AppUtils, context: Context, message: String?, view: ViewGroup, duration: Int, isError: Boolean, loginHelp: Boolean, mask: Int) =
        utils.showMessage(context, message, view, duration, isError, loginHelp)

    /**
     * Shows the attendee's first member group in label, container visible only when there is one
     * (color, a colour token name, tints the label).
     */
    fun setGroupBadge(context: Context, label: TextView?, container: View?, groups: List<AttendeeGroup>?, color: String? = null) {
        val group = groups?.firstOrNull { !it.name.isNullOrEmpty() }
        container?.visibility = if (group == null) View.GONE else View.VISIBLE
        label?.text = group?.name ?: ""
        if (color != null) label?.setTextColor(HDSThemeColorHelper.getColor(context, color))
    }

    /**
     * 1 when an attendee of groups may be reached (chat) in a screen whose setting names the
     * member groups that may (null: all may), else 0.
     */
    fun getGroupSetting(allowedGroups: List<String>?, groups: List<AttendeeGroup>?): Int =
        if (allowedGroups == null || groups.orEmpty().any { it.id in allowedGroups }) 1 else 0

    /** The digits, sign and decimal point of a text ("01:30" gives "0130"), "0" when none. */
    fun toNumericString(text: String): String = text.filter { it.isDigit() || it == '.' || it == '-' }.ifEmpty { "0" }

    /** A number as the player reports it, without thousands separators ("1,234.5" gives "1234.5"). */
    fun normalizeNumber(text: String): String = text.replace(",", "").trim().ifEmpty { "0" }

    /** seconds as "mm:ss" in view. */
    fun setTimeText(activity: Activity, seconds: Int, view: TextView) {
        activity.runOnUiThread { view.text = String.format(java.util.Locale.ROOT, "%02d:%02d", seconds / 60, seconds % 60) }
    }

    /** The time left as "Xd Yh Zm Ws". */
    fun formatRemainingTime(context: Context, days: Long, hours: Long, minutes: Long, seconds: Long): String =
        context.getString(R.string.REMAINING_TIME, days, hours, minutes, seconds)

    /** text in view, cut at maxLength characters with an ellipsis; in color when given. */
    fun setStringWithEndingText(context: Context, text: String, view: TextView, maxLength: Int, color: Int? = null) {
        view.text = if (text.length > maxLength) text.take(maxLength) + "…" else text
        color?.let { view.setTextColor(it) }
    }

    /** Text with HTML markup; with links, its links can be tapped. */
    fun setHtmlText(context: Context, text: String?, view: TextView, links: Boolean) {
        HtmlTextHelper.setHtmlText(text ?: "", view)
        if (links) view.movementMethod = LinkMovementMethod.getInstance()
    }

    /** A blurred copy of bitmap: scaled down by radius and back up. */
    fun blurBitmap(context: Context, bitmap: Bitmap, radius: Int): Bitmap {
        val small = Bitmap.createScaledBitmap(bitmap, maxOf(1, bitmap.width / radius), maxOf(1, bitmap.height / radius), true)
        return Bitmap.createScaledBitmap(small, bitmap.width, bitmap.height, true)
    }

    /** The video id of a YouTube link (watch?v=, youtu.be/, embed/), null when it is none. */
    fun extractYoutubeId(url: String): String? =
        Regex("(?:youtube\\.com/(?:watch\\?v=|embed/|shorts/)|youtu\\.be/)([\\w-]{6,})").find(url)?.groupValues?.get(1)

    fun getYoutubeThumbnailUrl(url: String): String? = extractYoutubeId(url)?.let { "https://img.youtube.com/vi/$it/hqdefault.jpg" }

    /** The video id of a Youku link (…/id_XXXX.html), or the text itself. */
    fun getYoukuVideoId(url: String): String = Regex("id_([\\w=]+)").find(url)?.groupValues?.get(1) ?: url

    fun getMimeType(url: String): String? =
        MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(url))

    /** Selects tab index of tabLayout. */
    fun selectTab(activity: Activity, index: Int, tabLayout: TabLayout) {
        activity.runOnUiThread { tabLayout.getTabAt(index)?.select() }
    }

    /** Meetings of an event of this type (EVENT_TYPE) can be held online: a virtual or hybrid event. */
    fun isOnlineMode(meetingMode: String?): Boolean = meetingMode == "VIRTUAL" || meetingMode == "HYBRID"

    /** A count in the user's locale. */
    fun localeFormatNumber(number: Int): String = java.text.NumberFormat.getInstance().format(number)

    /** The Java form of the defaults call: the object, the values, a mask. */
    @JvmStatic
    fun localeFormatNumber(utils: AppUtils, number: Int, first: Any?, second: Any?, mask: Int): String = utils.localeFormatNumber(number)

    /** A request's failure as an in-window error message: its message, else SOMETHING_WENT_WRONG. */
    fun showRequestError(activity: Activity, message: String?) =
        showMessage(activity, message ?: activity.getString(R.string.SOMETHING_WENT_WRONG), activity.window.decorView as ViewGroup, 3000, true)

    /** A request's error as an in-window error message. */
    fun showError(activity: Activity, error: Error, tag: String) =
        showMessage(activity, error.message, activity.window.decorView as ViewGroup, 3000, true)

    /** Opens url (a page, or a file in the document viewer) in the app's web page screen. */
    fun openUrl(activity: Activity, url: String) {
        activity.startActivity(Intent(activity, WebViewActivity::class.java).putExtra("url", url))
    }

    fun showSnackBar(context: Context, message: String?, view: ViewGroup, duration: Int, isError: Boolean = false) =
        showMessage(context, message, view, duration, isError)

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

    /** The event's time zone as the user chose it, else the device's. */
    fun getEventTimeZone(context: Context): java.util.TimeZone =
        java.util.TimeZone.getTimeZone(getTimeZone(context).ifEmpty { getDefaultTimeZone() ?: "UTC" })

    /** time (epoch ms) in pattern, in the event's time zone as the user chose it. */
    fun formatTime(context: Context, pattern: String, time: Long): String =
        java.text.SimpleDateFormat(pattern, java.util.Locale.getDefault()).apply { timeZone = getEventTimeZone(context) }.format(time)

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
}/** The app's helpers; its media files know them as CommonUtils. */
typealias CommonUtils = AppUtils


