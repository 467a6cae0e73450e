package com.torritra.viewmodels.leaderboard

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.torritra.models.common.CommonResponse
import com.torritra.models.error.Error
import com.torritra.models.leaderboard.LeaderBoardResponse
import repository.LeaderBoardRepository

class LeaderBoardViewModel : ViewModel() {
    @JvmField
    val loading = MutableLiveData<Boolean>()

    @JvmField
    val response = MutableLiveData<CommonResponse<LeaderBoardResponse>>()

    @JvmField
    val error = MutableLiveData<Error>()

    @JvmField
    val repository = LeaderBoardRepository()
}
