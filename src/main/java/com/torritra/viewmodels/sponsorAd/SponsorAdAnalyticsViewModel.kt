/*
 * Sends an ad analytics request through SponsorAdAnalyticsRepository and delivers results on the
 * main thread to a StateObserver built on this view model. loading, analyticsRequest and error are
 * the fields the screen reads.
 */
package com.torritra.viewmodels.sponsorAd

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.observer.StateObserver
import com.torritra.models.common.Request
import com.torritra.models.error.Error
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import repositories.SponsorAdAnalyticsRepository

class SponsorAdAnalyticsViewModel : ViewModel() {
    @JvmField
    val loading = MutableLiveData<Boolean>()

    @JvmField
    val analyticsRequest = MutableLiveData<com.torritra.models.sponsorAd.SponsorAdAnalyticsRequest?>()

    @JvmField
    val error = MutableLiveData<Error>()
    private val disposables = CompositeDisposable()

    fun track(request: Request) {
        disposables.add(
            SponsorAdAnalyticsRepository().track(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(StateObserver(this))
        )
    }

    override fun onCleared() = disposables.clear()
}
