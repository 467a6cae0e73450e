package com.torritra.viewmodels.usermeeting

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.consumers.ViewModelResultConsumer
import com.torritra.models.error.Error
import com.torritra.models.meeting.ListSchedule
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import repository.UserMeetingRepository

/** The user's meetings (ViewModelResultConsumer kind 7). */
class UserMeetingViewModel : ViewModel() {
    @JvmField
    val loading = MutableLiveData<Boolean>()

    @JvmField
    val userMeetings = MutableLiveData<List<ListSchedule>>()

    @JvmField
    val error = MutableLiveData<Error>()

    private val disposables = CompositeDisposable()

    /** The user's meetings, of date (yyyy-MM-dd) when not empty; their states arrive through ViewModelResultConsumer (kind 7). */
    fun load(date: String) {
        disposables.add(UserMeetingRepository().meetings(date).subscribeOn(Schedulers.io()).subscribe(ViewModelResultConsumer(this)))
    }

    override fun onCleared() = disposables.clear()
}
