package base

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import app.common.ui.PreferenceStore
import app.ui.callbacks.BaseActivity
import com.torritra.hdscomponents.util.HDSThemeColorHelper
import com.torritra.models.navigate.NavigateCallResponse
import com.torritra.models.navigate.Profile
import com.torritra.models.statecall.EventSectionsItem
import com.torritra.models.statecall.EventSubsectionsItem
import com.torritra.models.statecall.StateCallResponse
import config.EnvironmentConfig
import config.SessionState
import repositories.StateCallStore

/** Base of the main event screen: the event's sections and who may see them. */
abstract class MainBaseActivity(screenName: String) : BaseActivity<ViewDataBinding>(screenName) {
    val dorteRexSubsectionLabels = ArrayList<String>()
    val dorteRexSubsections: MutableList<EventSubsectionsItem>? = ArrayList()
    var isShowQrCode = false

    /** The last state-call answer stored on the device for the current event. */
    val cachedStateCallResponse: StateCallResponse?
        get() = StateCallStore(this).load(EnvironmentConfig.eventId())

    fun getTabs(response: StateCallResponse?): List<EventSectionsItem?>? = response?.eventSections

    /** A section without groups is visible to everyone; otherwise the profile must be in one of them. */
    fun isVisibleTo(visibleTo: List<String>?, profile: Profile?): Boolean =
        visibleTo.isNullOrEmpty() || profile?.groups.orEmpty().any { it in visibleTo }

    /** The survey banner shows when the event enables the general quiz and it has a general survey. */
    fun setupGeneralQuiz(
        arrow: ImageView,
        takeSurvey: TextView,
        title: TextView,
        isQuizVisible: Boolean,
        hasGeneralSurvey: Boolean,
        banner: View,
        navigateResponse: NavigateCallResponse?,
    ) {
        banner.visibility = if (isQuizVisible && hasGeneralSurvey && navigateResponse != null) View.VISIBLE else View.GONE
        takeSurvey.visibility = View.GONE
        arrow.rotation = 180f
        // the screen handles the banner's arrow and its "take survey" action
        (this as? View.OnClickListener)?.let {
            arrow.setOnClickListener(it)
            takeSurvey.setOnClickListener(it)
        }
    }

    /** An event's theme preview is applied to the app's colours. */
    fun handlePreviewData(previewData: String, context: Context) {
        if (previewData.isNotEmpty()) {
            HDSThemeColorHelper.applyThemeColor(previewData, context, EnvironmentConfig.eventId().toString())
        }
    }

    /** Leaving the event: its token and login flag go; the logins of other events stay. */
    fun clearEventSession() {
        val store = PreferenceStore.getInstance(this)
        store?.putString("AccessToken", "")
        store?.putBoolean("IsLoggedIn", false)
        EnvironmentConfig.saveEventId(this, 0)
        SessionState.appUpdateChecked = false
        onUserDataUpdated()
    }
}
