/*
 * Keeps two LiveData filled by the answer extension on the main thread. Failures store
 * CommonResponse(null, null). Calls are independent, so a later answer overwrites an earlier one
 * even if it was requested first.
 */
package com.torritra.viewmodels.contest

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.torritra.models.common.CommonResponse
import com.torritra.models.common.Payload
import com.torritra.models.common.Request
import com.torritra.models.contest.ContestListItem
import com.torritra.models.contest.ContestPage
import com.torritra.network.ApiClient
import com.torritra.viewmodels.answer
import io.reactivex.disposables.CompositeDisposable

/** The event's contests of a status (a ContestStatus name), and a contest's entries or responses. */
class ContestViewModel : ViewModel() {
    @JvmField
    val contests = MutableLiveData<CommonResponse<List<ContestListItem>>>()

    @JvmField
    val entries = MutableLiveData<CommonResponse<ContestPage>>()

    private val disposables = CompositeDisposable()

    /**
     * status is sent as given, with no check.
     */
    fun loadContests(status: String) = disposables.answer(ApiClient.api.getContests(Request(Payload(mapOf("status" to status)))), contests)

    /**
     * contestId is sent as given, with no check.
     */
    fun loadEntries(contestId: String) = disposables.answer(ApiClient.api.getContestEntries(Request(Payload(mapOf("contestId" to contestId)))), entries)

    override fun onCleared() = disposables.clear()
}
