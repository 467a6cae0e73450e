package com.torritra.viewmodels.exhibitor

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.torritra.models.common.CommonResponse
import com.torritra.models.feeds.CommentResponse

class GetQnAQuestionsViewModel : ViewModel() {
    @JvmField
    val loading = MutableLiveData<Boolean>()

    @JvmField
    val response = MutableLiveData<CommonResponse<CommentResponse>>()

    @JvmField
    val error = MutableLiveData<Boolean>()
}
