package tracking

import android.app.Application
import android.content.Context
import android.os.Bundle
import android.util.Log
import org.json.JSONObject

/**
 * Analytics events of the app. The analytics service is not part of this build: events are
 * written to the log under the tag "Analytics".
 */
class AnalyticsEvent {
    fun initialize(context: Context, application: Application) {
        Log.i("Analytics", "initialized for ${application.packageName}")
    }

    fun logEvent(context: Context, mode: String, name: String, screen: String, bundle: Bundle, properties: JSONObject) {
        Log.i("Analytics", "$mode $screen: $name $properties")
    }
}
