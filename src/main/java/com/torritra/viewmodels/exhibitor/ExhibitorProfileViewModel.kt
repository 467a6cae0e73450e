package com.torritra.viewmodels.exhibitor

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.torritra.models.common.CommonResponse
import com.torritra.models.common.Request
import com.torritra.models.dorteRex.ExhibitorDetailResponse
import com.torritra.network.ApiClient
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject

/** A booth's profile. */
class ExhibitorProfileViewModel : ViewModel() {
    val liveData = MutableLiveData<CommonResponse<ExhibitorDetailResponse>>()

    /** true when a profile request failed. */
    val observable: PublishSubject<Boolean> = PublishSubject.create()

    val disposables = CompositeDisposable()

    /** Asks the profile of booth boothId; the user's token (token) is the one ApiClient sends. */
    fun fetchProfile(token: String, boothId: Int, request: Request) {
        disposables.add(
            ApiClient.api.getExhibitorProfile(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ liveData.value = it }, { observable.onNext(true) })
        )
    }

    override fun onCleared() = disposables.clear()
}
