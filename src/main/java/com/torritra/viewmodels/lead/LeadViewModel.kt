/*
 * Both load and save go through send, which subscribes on an io() thread, observes on the main
 * thread, and writes either leads or error.
 */
package com.torritra.viewmodels.lead

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.torritra.models.common.CommonResponse
import com.torritra.models.common.Payload
import com.torritra.models.common.Request
import com.torritra.models.error.Error
import com.torritra.models.lead.Lead
import com.torritra.network.ApiClient
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/** The exhibitor's leads: listed, and a scanned badge saved as one. */
class LeadViewModel : ViewModel() {
    @JvmField
    val leads = MutableLiveData<CommonResponse<List<Lead>>>()

    @JvmField
    val error = MutableLiveData<Error>()

    private val disposables = CompositeDisposable()

    fun load() = send(ApiClient.api.getLeads(Request(Payload(emptyMap<String, String>()))))

    /**
     * saveLead answers with a lead list too, so a save's answer replaces whatever load last put in
     * leads.
     */
    fun save(code: String) = send(ApiClient.api.saveLead(Request(Payload(mapOf("code" to code)))))

    /**
     * Failures become an Error built only from the throwable's message, which may be null.
     */
    private fun send(call: Observable<CommonResponse<List<Lead>>>) {
        disposables.add(call.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe({ leads.value = it }, { error.value = Error(message = it.message) }))
    }

    override fun onCleared() = disposables.clear()
}
