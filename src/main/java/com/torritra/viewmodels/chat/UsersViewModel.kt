package com.torritra.viewmodels.chat

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.torritra.models.chat.UsersResponse
import com.torritra.models.error.Error

class UsersViewModel : ViewModel() {
    @JvmField
    val loading = MutableLiveData<Boolean>()

    @JvmField
    val response = MutableLiveData<UsersResponse?>()

    @JvmField
    val error = MutableLiveData<Error>()
}
