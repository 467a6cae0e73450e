/*
 * Holds LiveData for posting to a contest but starts no requests itself. repository and
 * disposables are public, and anything added to disposables is cleared with the view model.
 */
package com.torritra.viewmodels.contest

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.torritra.models.common.CommonResponse
import com.torritra.models.error.Error
import io.reactivex.disposables.CompositeDisposable
import repository.CreateContestRepository

/** Posting to a contest: an entry's result (contestResult) or a response's (responseResult). */
class CreateContestViewModel : ViewModel() {
    @JvmField
    val loading = MutableLiveData<Boolean>()

    @JvmField
    val response = MutableLiveData<CommonResponse<Any>>()

    @JvmField
    val error = MutableLiveData<Error>()

    @JvmField
    val repository = CreateContestRepository()

    @JvmField
    val disposables = CompositeDisposable()

    @JvmField
    val responseResult = MutableLiveData<CreateContestRepository.ResponseState>()

    @JvmField
    val contestResult = MutableLiveData<CreateContestRepository.ContestState>()

    /**
     * Disposes anything added to disposables.
     */
    override fun onCleared() = disposables.clear()
}
