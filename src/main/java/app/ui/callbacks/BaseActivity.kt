package app.ui.callbacks

import android.app.Activity
import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.torritra.models.statecall.StateCallResponse
import config.EnvironmentConfig
import extensions.prepareApiRequest

/**
 * Base of the app's screens: holds the screen's binding and the last state-call answer.
 */
abstract class BaseActivity<T : ViewDataBinding>(private val screenName: String) : AppCompatActivity() {
    @JvmField
    var stateCallResponse: StateCallResponse? = null

    private var viewBinding: T? = null

    fun getBinding(): T = viewBinding ?: throw IllegalStateException("$screenName has no binding yet")

    fun setBindingLayout(layoutId: Int) {
        viewBinding = DataBindingUtil.setContentView(this, layoutId)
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
