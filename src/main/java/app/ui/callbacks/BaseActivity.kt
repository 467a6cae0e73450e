package app.ui.callbacks

import android.app.Activity
import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import bindings.BaseBinding
import com.torritra.models.common.Request
import com.torritra.models.statecall.StateCallResponse
import config.EnvironmentConfig
import extensions.prepareApiRequest
import listener.MeetingResponseListener

/**
 * Base of the app's screens: holds the screen's binding and the last state-call answer.
 */
abstract class BaseActivity<T : ViewDataBinding>(private val screenName: String) : AppCompatActivity() {
    @JvmField
    var stateCallResponse: StateCallResponse? = null

    @JvmField
    var stateRequest: Request? = null

    @JvmField
    var welcomeVideoUrl: String = ""

    /** Told of the user's meeting answers (MeetingResponseObserver). */
    @JvmField
    var meetingListener: MeetingResponseListener? = null

    /** The views of the screen's base (the joined room's container). */
    fun getBaseBinding() = BaseBinding(window.decorView)

    /** Sponsor ads already reported from this screen (SponsorAdSelect). */
    @JvmField
    val selections = ArrayList<Any>()

    private var viewBinding: T? = null

    /** The session the screen shows, "" when it shows none. */
    open fun getSessionId(): String = ""

    fun getBinding(): T = viewBinding ?: throw IllegalStateException("$screenName has no binding yet")

    fun setBindingLayout(layoutId: Int) {
        viewBinding = DataBindingUtil.setContentView(this, layoutId)
    }

    /** The section's label, or the subsection's within it, from the state call ("" when absent). */
    @JvmOverloads
    fun getLabel(section: String, subsection: String? = null): String {
        val item = stateCallResponse?.eventSections?.firstOrNull { it?.eventSectionMetaName == section } ?: return ""
        if (subsection == null) return item.label ?: ""
        return item.eventSubsections?.firstOrNull { it.eventSubectionMetaName == subsection }?.label ?: ""
    }

    /** A file's upload is asked for (true), or its body is on its way (false); screens that upload override these. */
    open fun setUploading(uploading: Boolean) {
    }

    /** The upload of the file picked on activity has started. */
    open fun updateUploadState(activity: BaseActivity<*>) {
    }

    /** The upload's progress is no longer shown. */
    open fun hideProgress() {
    }

    /** The state call was applied (StateCallHandler); screens that act on it override this. */
    open fun onStateResponse(context: Context, response: StateCallResponse?, request: Request?) {
    }

    companion object {
        /** A screen of an event's session opens: the event becomes the current one. */
        fun setupSession(activity: Activity, context: Context, isGuest: Boolean, eventId: Int, refresh: Boolean, screenName: String) {
            if (eventId != EnvironmentConfig.eventId()) EnvironmentConfig.saveEventId(context, eventId)
        }
    }

    /** The signed-in user changed: later requests carry the new access token. */
    fun onUserDataUpdated() {
        prepareApiRequest(this)
    }
}
