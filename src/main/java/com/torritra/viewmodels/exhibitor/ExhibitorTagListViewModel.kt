package com.torritra.viewmodels.exhibitor

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.torritra.models.common.CommonResponse
import com.torritra.models.dorteRex.ExhibitorTagListResponse
import repository.ExhibitorTagListRepository

class ExhibitorTagListViewModel : ViewModel() {
    @JvmField
    val loading = MutableLiveData<Boolean>()

    @JvmField
    val response = MutableLiveData<CommonResponse<ExhibitorTagListResponse>>()

    @JvmField
    val error = MutableLiveData<Boolean>()

    @JvmField
    val repository = ExhibitorTagListRepository()
}
