/*
 * Sends a report request through the answer extension and stores the result in reportResponse on
 * the main thread. A failure stores CommonResponse(null, null).
 */
package com.torritra.viewmodels.contest

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.torritra.models.common.CommonResponse
import com.torritra.models.common.Request
import com.torritra.network.ApiClient
import com.torritra.viewmodels.answer
import io.reactivex.disposables.CompositeDisposable

/** Reports a contest's entry. */
class ContestOptionsViewModel : ViewModel() {
    @JvmField
    val reportResponse = MutableLiveData<CommonResponse<Any>>()

    private val disposables = CompositeDisposable()

    fun reportContest(request: Request) = disposables.answer(ApiClient.api.reportContest(request), reportResponse)

    /**
     * A report still running is disposed.
     */
    override fun onCleared() = disposables.clear()
}
