/*
 * Holds only loading, languagesResponse and error. No request is made here, so their values come
 * from code outside this class.
 */
package com.torritra.viewmodels.user

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.torritra.models.common.CommonResponse
import com.torritra.models.error.Error

class UserLanguageViewModel : ViewModel() {
    @JvmField
    val loading = MutableLiveData<Boolean>()

    @JvmField
    val languagesResponse = MutableLiveData<CommonResponse<Any>>()

    @JvmField
    val error = MutableLiveData<Error>()
}
