package com.torritra.viewmodels.exhibitor

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.torritra.models.common.CommonResponse
import com.torritra.models.dorteRex.ExhibitorListResponse
import com.torritra.models.error.Error

class ExhibitorListViewModel : ViewModel() {
    @JvmField
    val loading = MutableLiveData<Boolean>()

    @JvmField
    val response = MutableLiveData<CommonResponse<ExhibitorListResponse>>()

    @JvmField
    val error = MutableLiveData<Error>()

    /** The last answer received. */
    var data: ExhibitorListResponse? = null

    fun handleResponse(data: ExhibitorListResponse) {
        this.data = data
    }
}
