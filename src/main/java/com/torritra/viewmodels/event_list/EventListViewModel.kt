/*
 * fetchEvents stores the whole response in eventResult, or the failure's message in errorResult.
 * getLoggedInEvents stores only the data list in eventListData and ignores failures. Both run on
 * the io scheduler and deliver on the main thread. eventListItem is never written here.
 */
package com.torritra.viewmodels.event_list

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.torritra.models.common.CommonResponse
import com.torritra.models.common.Request
import com.torritra.models.common.Payload
import com.torritra.models.event_list.EventListItem
import com.torritra.models.event_list.EventListResponse
import com.torritra.network.ApiClient
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class EventListViewModel : ViewModel() {
    val eventResult = MutableLiveData<CommonResponse<EventListResponse>>()
    /**
     * Receives "" when the failure has no message.
     */
    val errorResult = MutableLiveData<String>()
    val eventListData = MutableLiveData<List<EventListItem>>()

    @JvmField
    val eventListItem = MutableLiveData<EventListItem>()
    private val disposables = CompositeDisposable()

    fun fetchEvents(request: Request) {
        disposables.add(
            ApiClient.api.fetchEvents(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ eventResult.value = it }, { errorResult.value = it.message ?: "" })
        )
    }

    /** The events the user is signed in to, by id (the drawer of the main screen). */
    fun getLoggedInEvents(eventIds: ArrayList<String>) {
        // A null success or data gives an empty list. A failure is swallowed, so eventListData
        // keeps its previous value.
        disposables.add(
            ApiClient.api.getLoggedInEvents(Request(Payload(mapOf("eventIds" to eventIds))))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ eventListData.value = it.success?.data.orEmpty() }, { })
        )
    }

    /**
     * Requests still running are disposed.
     */
    override fun onCleared() = disposables.clear()
}
