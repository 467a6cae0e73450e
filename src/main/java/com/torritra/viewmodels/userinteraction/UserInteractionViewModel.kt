package com.torritra.viewmodels.userinteraction

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.torritra.models.common.CommonResponse
import repositories.UserInteractionRepository

class UserInteractionViewModel : ViewModel() {
    val loading = MutableLiveData<Boolean>()
    val response = MutableLiveData<CommonResponse<Any>>()
    val error = MutableLiveData<Throwable>()

    fun handleState(state: UserInteractionRepository.State) {
        when (state) {
            is UserInteractionRepository.State.Loading -> loading.value = true
            is UserInteractionRepository.State.Loaded -> response.value = state.response
            is UserInteractionRepository.State.Failed -> error.value = state.throwable
        }
    }
}
