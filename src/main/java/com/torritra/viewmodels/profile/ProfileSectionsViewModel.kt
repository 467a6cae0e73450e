/*
 * Each public method starts one request on the shared ProfileSectionsRepository, subscribed on the
 * io scheduler. It hands the result to a consumer built with this view model and a kind number.
 * The ten LiveData fields are what the screen reads; which field a result lands in is decided by
 * the consumer, not by this class. Requests are independent, so a section page and the invoice can
 * load at the same time. onCleared cancels every request that has not finished.
 */
package com.torritra.viewmodels.profile

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.consumers.ProfileSectionsPageConsumer
import app.consumers.ProfileSectionsWebConsumer
import com.torritra.models.error.Error
import com.torritra.models.profile.BriefcaseFileDownloadResponse
import com.torritra.models.profile.ProfileSection
import com.torritra.models.profile.TicketInvoiceResponse
import com.torritra.models.profile.WebSettings
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import profilerepository.ProfileSectionsRepository

/**
 * The profile screen's sections (ProfileSectionsPageConsumer kind 2), a section's web page (kind 0),
 * the ticket invoice (its other kinds) and a briefcase file's download (ProfileSectionsWebConsumer's
 * other kinds).
 */
class ProfileSectionsViewModel : ViewModel() {
    @JvmField val loading = MutableLiveData<Boolean>()
    @JvmField val error = MutableLiveData<Error>()
    @JvmField val pageWebSettings = MutableLiveData<WebSettings>()
    @JvmField val contentWebSettings = MutableLiveData<WebSettings>()
    @JvmField val pageSections = MutableLiveData<List<ProfileSection>>()
    @JvmField val ticketInvoice = MutableLiveData<TicketInvoiceResponse>()
    @JvmField val webSettings = MutableLiveData<WebSettings>()
    @JvmField val sectionWebSettings = MutableLiveData<WebSettings>()
    @JvmField val webSections = MutableLiveData<List<ProfileSection>>()
    @JvmField val briefcaseFileDownload = MutableLiveData<BriefcaseFileDownloadResponse>()

    /**
     * One repository instance serves every request this view model makes, unlike the view models
     * that build a new one per call.
     */
    private val repository = ProfileSectionsRepository()
    private val disposables = CompositeDisposable()

    fun loadSections() {
        disposables.add(repository.sections().subscribeOn(Schedulers.io()).subscribe(ProfileSectionsPageConsumer(this, 2)))
    }

    fun openPage(sectionId: String) {
        disposables.add(repository.pageSettings(sectionId).subscribeOn(Schedulers.io()).subscribe(ProfileSectionsPageConsumer(this, 0)))
    }

    fun loadTicketInvoice() {
        disposables.add(repository.ticketInvoice().subscribeOn(Schedulers.io()).subscribe(ProfileSectionsPageConsumer(this, 3)))
    }

    fun download(file: Map<String, String>) {
        // Only the download goes to ProfileSectionsWebConsumer; the file map is passed to the
        // repository unchanged.
        disposables.add(repository.download(file).subscribeOn(Schedulers.io()).subscribe(ProfileSectionsWebConsumer(this, 3)))
    }

    override fun onCleared() = disposables.clear()
}
