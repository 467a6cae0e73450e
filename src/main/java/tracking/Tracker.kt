/*
 * Sends a sponsor-ad click to the backend: it gets the screen's SponsorAdAnalyticsViewModel,
 * observes its answer and error, and sends a CLICK request built from the bundle's ad id and
 * section id.
 */
package tracking

import android.app.Activity
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider
import app.ui.callbacks.ResponseDispatcher
import com.torritra.models.common.Payload
import com.torritra.models.common.Request
import com.torritra.models.sponsorAd.SponsorAdAnalyticsRequest
import com.torritra.viewmodels.sponsorAd.SponsorAdAnalyticsViewModel

/** Tracking of sponsor-ad clicks: the click goes to the backend through the screen's SponsorAdAnalyticsViewModel. */
class Tracker {
    fun send(activity: Activity?, bundle: Bundle) {
        // A null activity, or one that is not a ComponentActivity, sends nothing.
        val screen = activity as? ComponentActivity ?: return
        val analytics = ViewModelProvider(screen)[SponsorAdAnalyticsViewModel::class.java]
        analytics.analyticsRequest.observe(screen, ResponseDispatcher.ANALYTICS)
        analytics.error.observe(screen, ResponseDispatcher.DEFAULT_ERROR)
        analytics.track(Request(Payload(SponsorAdAnalyticsRequest(bundle.getString("sponsor_ad_id"), bundle.getString("event_section_id"), "CLICK"))))
    }
}
