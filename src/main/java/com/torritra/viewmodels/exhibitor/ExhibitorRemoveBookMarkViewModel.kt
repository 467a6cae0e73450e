package com.torritra.viewmodels.exhibitor

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.torritra.models.common.CommonResponse
import com.torritra.models.dorteRex.ExhibitorRemoveBookmarkResponse
import repository.ExhibitorRemoveBookmarkRepository

class ExhibitorRemoveBookMarkViewModel : ViewModel() {
    @JvmField
    val loading = MutableLiveData<Boolean>()

    @JvmField
    val response = MutableLiveData<CommonResponse<ExhibitorRemoveBookmarkResponse>>()

    @JvmField
    val error = MutableLiveData<Boolean>()

    @JvmField
    val repository = ExhibitorRemoveBookmarkRepository()
}
