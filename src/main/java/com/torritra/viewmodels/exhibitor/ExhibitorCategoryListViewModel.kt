package com.torritra.viewmodels.exhibitor

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.torritra.models.common.CommonResponse
import com.torritra.models.dorteRex.ExhibitorCategoryListResponse
import com.torritra.models.error.Error
import repository.ExhibitorCategoryRepository

class ExhibitorCategoryListViewModel : ViewModel() {
    @JvmField
    val loading = MutableLiveData<Boolean>()

    @JvmField
    val response = MutableLiveData<CommonResponse<ExhibitorCategoryListResponse>>()

    @JvmField
    val error = MutableLiveData<Error>()

    @JvmField
    val repository = ExhibitorCategoryRepository()
}
