package com.torritra.viewmodels.quiz

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.torritra.models.common.CommonResponse
import com.torritra.models.error.Error

class QuizQuestionsViewModel : ViewModel() {
    @JvmField
    val loading = MutableLiveData<Boolean>()

    @JvmField
    val response = MutableLiveData<CommonResponse<Any>>()

    @JvmField
    val error = MutableLiveData<Error>()
}
