package com.torritra.viewmodels.sponsorAd

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.torritra.models.error.Error

class SponsorAdAnalyticsViewModel : ViewModel() {
    @JvmField
    val loading = MutableLiveData<Boolean>()

    @JvmField
    val analyticsRequest = MutableLiveData<com.torritra.models.sponsorAd.SponsorAdAnalyticsRequest?>()

    @JvmField
    val error = MutableLiveData<Error>()
}
