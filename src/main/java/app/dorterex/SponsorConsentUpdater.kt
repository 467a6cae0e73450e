/*
 * Handles a sponsor consent decision for the profile fragment. It maps the accepted flag to "YES"
 * or "NO", logs that choice with booth details, stores it in fragment.lastSelectedTab and asks the
 * view model for a fresh exhibitor profile. The rating and profile observers are attached at most
 * once across calls, guarded by the fragment's isEmpty and isLoaded flags. Cancelling does
 * nothing.
 */
package app.dorterex

import android.os.Bundle
import com.torritra.analytics.AnalyticsEnum.AnalyticsModeEnum
import com.torritra.models.common.Payload
import com.torritra.models.common.Request
import com.torritra.models.dorteRex.ExhibitorListRequest
import auth.TokenProvider
import tracking.AnalyticsEvent
import org.json.JSONObject

// Callback for consent dialog decisions
class SponsorConsentUpdater(private val accepted: Boolean, private val fragment: DorteRexViewProfileBottomSheetFragment) :
    SponsorConsentCallback {

    override fun sendConsentUpdate() {
        val consent = if (accepted) "YES" else "NO"

        AnalyticsEvent(16).initialize(
            fragment.requireActivity(),
            fragment.requireActivity().application
        )

        // A null exhibitorDetail drops "booth name" and "booth type" from the properties, because
        // org.json removes keys that are put with null values.
        val properties = JSONObject().apply {
            put("booth id", fragment.boothId)
            put("booth name", fragment.exhibitorDetail?.name)
            put("booth type", fragment.exhibitorDetail?.category)
            put("is_consent_accepted", consent)
            put("consent_level", "BOOTH_ID")
            // consent is only ever "YES" or "NO", so accepting always yields I_AM_INTERESTED and
            // declining yields DO_NOT_SHARE_MY_DATA.
            val entryPoint = if (consent.equals("YES", true)) "I_AM_INTERESTED" else "DO_NOT_SHARE_MY_DATA"
            put("entry_point", entryPoint)
        }

        AnalyticsEvent(16).logEvent(
            fragment.requireActivity(),
            AnalyticsModeEnum.AMPLITUDE.toString(),
            "SESponsorConsentUpdated",
            "SponsorConsentScreen", Bundle(), properties
        )

        // The request carries the booth id together with the chosen consent string.
        val request = Request(
            Payload(
                ExhibitorListRequest().apply {
                    exhibitorId = fragment.boothId
                    userSponsorConsent = consent
                }
            )
        )

        fragment.lastSelectedTab = consent
        with(fragment.exhibitorCentralViewModel) {
            TokenProvider.getToken(fragment.requireContext())
            getExhibitorProfile(request)
            // isEmpty acts as a one-shot flag here. The first call attaches RatingObserver with
            // the activity as lifecycle owner, and later calls skip it so observers are not
            // stacked.
            if (!fragment.isEmpty) {
                fragment.isEmpty = true
                getExhibitorRatingDetail.observe(
                    fragment.requireActivity(),
                    RatingObserver(fragment, 1)
                )
            }
            // isLoaded gives the same one-time attachment for ProfileObserver on exhibitorProfile.
            if (!fragment.isLoaded) {
                fragment.isLoaded = true
                exhibitorProfile.observe(
                    fragment.requireActivity(),
                    ProfileObserver(fragment, 2)
                )
            }
        }
    }

    override fun onConsentCancelled() {
        // No-op on cancel
    }
}
