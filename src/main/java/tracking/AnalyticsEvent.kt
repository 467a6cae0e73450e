package tracking

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.util.Log
import org.json.JSONObject

/**
 * Analytics events of the app. The analytics service is not part of this build: events are
 * written to the log under the tag "Analytics".
 */
class AnalyticsEvent(private val source: Int = 0) {
    fun initialize(context: Context, application: Application) {
        Log.i("Analytics", "initialized for ${application.packageName}")
    }

    fun logEvent(context: Context, mode: String, name: String, screen: String, bundle: Bundle, properties: JSONObject) {
        Log.i("Analytics", "$mode $screen: $name $properties")
    }

    /** An event of a screen (className) that the app numbers source. */
    fun track(mode: String, type: String, className: String, properties: JSONObject, eventBundle: Bundle, activity: Activity) =
        logEvent(activity, mode, type, "$className#$source", eventBundle, properties)
}
