package com.torritra.viewmodels.usermeeting

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.torritra.models.error.Error
import com.torritra.models.usermeeting.UserMeetingResponse

/** The user's meetings (ViewModelResultConsumer kind 7). */
class UserMeetingViewModel : ViewModel() {
    @JvmField
    val loading = MutableLiveData<Boolean>()

    @JvmField
    val userMeetings = MutableLiveData<List<UserMeetingResponse>>()

    @JvmField
    val error = MutableLiveData<Error>()
}
