/*
 * Wraps four ApiClient calls as Observables of their own sealed states. startWith makes Loading
 * the first emission. onErrorReturn comes after it, so a failed call ends with Failed instead of
 * an error. Only sections() looks inside the answer: an error body becomes Failed, and the bare
 * list becomes Loaded. The other three pass the whole CommonResponse on, so an answer carrying an
 * error still arrives as Loaded.
 */
package profilerepository

import com.torritra.models.common.CommonResponse
import com.torritra.models.common.Payload
import com.torritra.models.common.Request
import com.torritra.models.profile.BriefcaseFileDownloadResponse
import com.torritra.models.profile.ProfileSection
import com.torritra.models.profile.TicketInvoiceResponse
import com.torritra.models.profile.WebSettings
import com.torritra.network.ApiClient
import io.reactivex.Observable

/** The profile screen's sections, a section's web page, the ticket invoice and briefcase downloads: Loading, then Loaded or Failed. */
class ProfileSectionsRepository {
    /**
     * States of pageSettings.
     */
    sealed class WebSettingsState {
        object Loading : WebSettingsState()
        class Loaded(@JvmField val response: CommonResponse<WebSettings>) : WebSettingsState()
        class Failed(@JvmField val throwable: Throwable) : WebSettingsState()
    }

    /**
     * States of sections; Loaded holds the unwrapped list, not the response.
     */
    sealed class SectionState {
        object Loading : SectionState()
        class Loaded(@JvmField val data: List<ProfileSection>) : SectionState()
        class Failed(@JvmField val throwable: Throwable) : SectionState()
    }

    /**
     * States of ticketInvoice.
     */
    sealed class TicketInvoiceState {
        object Loading : TicketInvoiceState()
        class Loaded(@JvmField val response: CommonResponse<TicketInvoiceResponse>) : TicketInvoiceState()
        class Failed(@JvmField val throwable: Throwable) : TicketInvoiceState()
    }

    /**
     * States of download.
     */
    sealed class BriefcaseFileDownloadState {
        object Loading : BriefcaseFileDownloadState()
        class Loaded(@JvmField val response: CommonResponse<BriefcaseFileDownloadResponse>) : BriefcaseFileDownloadState()
        class Failed(@JvmField val throwable: Throwable) : BriefcaseFileDownloadState()
    }

    /** The sections; an error answer fails with its message. */
    fun sections(): Observable<SectionState> =
        ApiClient.api.getProfileSections(Request(Payload(emptyMap<String, String>())))
            .map<SectionState> { answer ->
                answer.error?.let { throw IllegalStateException(it.message) }
                // Reached only when answer.error is null; the throw above surfaces as Failed
                // through onErrorReturn. Missing success or data gives Loaded with an empty list.
                SectionState.Loaded(answer.success?.data.orEmpty())
            }
            .startWith(SectionState.Loading).onErrorReturn { SectionState.Failed(it) }

    /**
     * Asks for one section's web settings by its id; an error answer still arrives as Loaded.
     */
    fun pageSettings(sectionId: String): Observable<WebSettingsState> =
        ApiClient.api.getSectionWebSettings(Request(Payload(mapOf("sectionId" to sectionId))))
            .map<WebSettingsState> { WebSettingsState.Loaded(it) }
            .startWith(WebSettingsState.Loading).onErrorReturn { WebSettingsState.Failed(it) }

    /**
     * Sends an empty payload; the answer is passed on whole, error or not.
     */
    fun ticketInvoice(): Observable<TicketInvoiceState> =
        ApiClient.api.getTicketInvoice(Request(Payload(emptyMap<String, String>())))
            .map<TicketInvoiceState> { TicketInvoiceState.Loaded(it) }
            .startWith(TicketInvoiceState.Loading).onErrorReturn { TicketInvoiceState.Failed(it) }

    /** file: a briefcase file (its booth's typeId and realFilename). */
    fun download(file: Map<String, String>): Observable<BriefcaseFileDownloadState> =
        ApiClient.api.downloadBriefcaseFile(Request(Payload(file)))
            .map<BriefcaseFileDownloadState> { BriefcaseFileDownloadState.Loaded(it) }
            .startWith(BriefcaseFileDownloadState.Loading).onErrorReturn { BriefcaseFileDownloadState.Failed(it) }
}
