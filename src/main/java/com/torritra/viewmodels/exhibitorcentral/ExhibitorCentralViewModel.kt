package com.torritra.viewmodels.exhibitorcentral

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.torritra.models.common.CommonResponse
import com.torritra.models.common.Request
import com.torritra.models.dorteRex.ExhibitorDetailResponse
import com.torritra.models.error.Error
import com.torritra.network.ApiClient
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/** The attendee's consent to share their details with a booth. */
class ExhibitorCentralViewModel : ViewModel() {
    /** The booth profile after a consent update. */
    val getExhibitorRatingDetail = MutableLiveData<CommonResponse<ExhibitorDetailResponse>>()

    /** A consent update that failed. */
    val exhibitorProfile = MutableLiveData<Error>()

    val disposables = CompositeDisposable()

    /** Sends the consent (request: exhibitorId, userSponsorConsent YES or NO). */
    fun getExhibitorProfile(request: Request) {
        disposables.add(
            ApiClient.api.updateSponsorConsent(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    if (it.error != null) exhibitorProfile.value = it.error else getExhibitorRatingDetail.value = it
                }, { exhibitorProfile.value = Error(null, it.message) })
        )
    }

    override fun onCleared() = disposables.clear()
}
