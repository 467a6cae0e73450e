package tracking

import android.app.Activity
import android.os.Bundle
import android.util.Log

/**
 * Tracking of sponsor-ad clicks. The analytics service is not part of this build: a click is
 * written to the log under the tag "Analytics".
 */
class Tracker {
    fun send(activity: Activity?, bundle: Bundle) {
        Log.i("Analytics", "sponsor ad click " + bundle.keySet().associateWith { bundle.getString(it) })
    }
}
