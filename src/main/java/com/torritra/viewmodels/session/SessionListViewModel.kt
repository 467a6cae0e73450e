/*
 * Each success replaces categories or page on the main thread. There is no error LiveData here.
 * onError also runs on the main thread, because observeOn comes before subscribe.
 */
package com.torritra.viewmodels.session

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.torritra.models.common.CommonResponse
import com.torritra.models.common.Payload
import com.torritra.models.common.Request
import com.torritra.models.session.SessionCategory
import com.torritra.models.session.SessionListPage
import com.torritra.models.session.SessionListRequest
import com.torritra.network.ApiClient
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

/** The agenda's session tracks and pages of sessions; a request that fails goes to the screen's error consumer. */
class SessionListViewModel : ViewModel() {
    @JvmField
    val categories = MutableLiveData<CommonResponse<List<SessionCategory>>>()

    @JvmField
    val page = MutableLiveData<CommonResponse<SessionListPage>>()

    private val disposables = CompositeDisposable()

    /**
     * Consumer<in Throwable> accepts a consumer of Throwable or of any supertype of it.
     */
    fun loadCategories(onError: Consumer<in Throwable>) {
        disposables.add(
            ApiClient.api.getSessionCategories(Request(Payload(Any())))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ categories.value = it }, onError)
        )
    }

    /**
     * Each answer replaces the previous page rather than being appended, so a caller that shows
     * several pages must keep them itself.
     */
    fun load(request: SessionListRequest, onError: Consumer<in Throwable>) {
        disposables.add(
            ApiClient.api.getSessions(Request(Payload(request)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ page.value = it }, onError)
        )
    }

    override fun onCleared() = disposables.clear()
}
