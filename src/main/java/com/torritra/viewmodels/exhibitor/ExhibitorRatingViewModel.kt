package com.torritra.viewmodels.exhibitor

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.torritra.models.common.CommonResponse
import repository.ExhibitorRatingRepository

class ExhibitorRatingViewModel : ViewModel() {
    val loading = MutableLiveData<Boolean>()
    val response = MutableLiveData<CommonResponse<Any>>()
    val error = MutableLiveData<Throwable>()

    fun handleState(state: ExhibitorRatingRepository.State) {
        when (state) {
            is ExhibitorRatingRepository.State.Loading -> loading.value = true
            is ExhibitorRatingRepository.State.Loaded -> response.value = state.response
            is ExhibitorRatingRepository.State.Failure -> error.value = state.throwable
        }
    }
}
