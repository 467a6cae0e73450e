package com.torritra.viewmodels.chat

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.torritra.models.chat.SetReactionResponse
import com.torritra.models.error.Error

class SetReactionViewModel : ViewModel() {
    @JvmField
    val loading = MutableLiveData<Boolean>()

    @JvmField
    val response = MutableLiveData<List<SetReactionResponse>?>()

    @JvmField
    val error = MutableLiveData<Error>()
}
