package com.torritra.viewmodels.chat

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.torritra.models.chat.SendMessageResponse
import com.torritra.models.error.Error

class SendMessagesViewModel : ViewModel() {
    @JvmField
    val loading = MutableLiveData<Boolean>()

    @JvmField
    val response = MutableLiveData<SendMessageResponse?>()

    @JvmField
    val error = MutableLiveData<Error>()
}
