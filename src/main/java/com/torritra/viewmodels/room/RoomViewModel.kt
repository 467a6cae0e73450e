package com.torritra.viewmodels.room

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.torritra.models.common.CommonResponse
import com.torritra.models.error.Error
import com.torritra.models.joinroom.JoinRoomResponse

class RoomViewModel : ViewModel() {
    @JvmField
    val loading = MutableLiveData<Boolean>()

    @JvmField
    val response = MutableLiveData<CommonResponse<JoinRoomResponse>>()

    @JvmField
    val error = MutableLiveData<Error>()

    /** The last answer received. */
    var data: JoinRoomResponse? = null

    fun handleResponse(data: JoinRoomResponse) {
        this.data = data
    }
}
