/*
 * Sends a sponsor ad's click through trackSponsorAd and emits Loading, then Loaded with the
 * answer, or Failed. onErrorReturn comes before startWith here, unlike its sibling repositories.
 * Loading is still emitted first and cannot fail, so the sequence seen by observers is the same.
 */
package repositories

import com.torritra.models.common.CommonResponse
import com.torritra.models.common.Request
import com.torritra.models.sponsorAd.SponsorAdAnalyticsRequest
import com.torritra.network.ApiClient
import io.reactivex.Observable

class SponsorAdAnalyticsRepository {
    sealed class State {
        object Loading : State()
        /**
         * The answer's data is typed as the request model, SponsorAdAnalyticsRequest.
         */
        class Loaded(@JvmField val response: CommonResponse<SponsorAdAnalyticsRequest>) : State()
        class Failed(@JvmField val throwable: Throwable) : State()
    }

    /** A sponsor ad's click, told to the backend; it answers the click it recorded. */
    fun track(request: Request): Observable<State> =
        ApiClient.api.trackSponsorAd(request)
            .map<State> { State.Loaded(it) }
            .onErrorReturn { State.Failed(it) }
            .startWith(State.Loading)
}
