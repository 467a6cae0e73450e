/*
 * Sends the state call for a tapped event and hides the spinner when it fails. onEventClick stores
 * the selection and the request on the activity before the call. It attaches observers to the
 * activity-scoped StateCallViewModel only once, and answers come back through onSuccess and
 * onError.
 */
package base

import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import app.common.listeners.ResultCallback
import app.common.ui.AppUtils
import app.ui.callbacks.StateCallHandler
import com.torritra.bdc2023.R
import com.torritra.models.common.Payload
import com.torritra.models.common.Request
import com.torritra.models.error.Error
import com.torritra.models.event_list.EventListItem
import com.torritra.models.statecall.StateCallRequest
import com.torritra.models.statecall.StateCallResponse
import com.torritra.ui.activity.event_list.EventListActivity
import com.torritra.viewmodels.statecall.StateCallViewModel
import config.EnvironmentConfig

/**
 * Tap on an event card: that event becomes the selected one and its state call is sent. The answer
 * goes through StateCallHandler and then to EventListActivity.saveLoginResponse, which routes.
 */
open class EventListCallback(protected val activity: EventListActivity) : ResultCallback {
    fun onEventClick(item: EventListItem) {
        // An event without an id is ignored, and no spinner is shown.
        val eventId = item.id ?: return
        activity.selectedEvent = item
        activity.findViewById<View>(R.id.eventListProgressBar).visibility = View.VISIBLE
        val viewModel = ViewModelProvider(activity)[StateCallViewModel::class.java]
        // both lists' callbacks share the view model: one observer is enough
        if (!viewModel.stateCallResponse.hasObservers()) {
            viewModel.stateCallResponse.observe(activity, StateCallHandler(activity, this, "EventListActivity", 0, false, activity))
            // A failure hides the spinner through onError, then shows the message.
            viewModel.error.observe(activity) { error ->
                onError(error)
                AppUtils.showSnackBar(activity, error.message ?: activity.getString(R.string.SOMETHING_WENT_WRONG),
                    activity.window.decorView as ViewGroup, 3000)
            }
        }
        // A non-numeric language falls back to 34; for example, "12" gives 12.
        val request = Request(Payload(StateCallRequest("COMMUNITY", eventId, "1.0.0", "ANDROID",
            EnvironmentConfig.language().toIntOrNull() ?: 34)))
        activity.stateRequest = request
        viewModel.getStateCall(true, eventId, request)
    }

    override fun onSuccess(result: Any?) = activity.saveLoginResponse(result as StateCallResponse?)

    override fun onError(error: Error?) {
        activity.findViewById<View>(R.id.eventListProgressBar).visibility = View.GONE
    }
}
