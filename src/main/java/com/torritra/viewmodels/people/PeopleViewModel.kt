package com.torritra.viewmodels.people

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.torritra.models.common.CommonResponse
import com.torritra.models.common.Payload
import com.torritra.models.common.Request
import com.torritra.models.error.Error
import com.torritra.models.people.PeoplePage
import com.torritra.models.people.PeopleRequest
import com.torritra.network.ApiClient
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/** The pages of the event's speakers or attendees. */
class PeopleViewModel : ViewModel() {
    @JvmField
    val page = MutableLiveData<CommonResponse<PeoplePage>>()

    private val disposables = CompositeDisposable()

    fun load(type: String, sortOrder: String, pageToken: String) {
        disposables.add(
            ApiClient.api.getPeople(Request(Payload(PeopleRequest(type, sortOrder, pageToken))))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ page.value = it }, { page.value = CommonResponse(null, Error(null, it.message)) })
        )
    }

    override fun onCleared() = disposables.clear()
}
