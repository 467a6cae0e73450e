/*
 * Loads an exhibitor's tag list through ExhibitorTagListRepository. getTags runs the repository
 * stream on an io() thread, delivers its states on the main thread to CallbackDispatcher, and
 * keeps the subscription in disposables until onCleared.
 */
package com.torritra.viewmodels.exhibitor

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.dispatch.CallbackDispatcher
import com.torritra.models.common.CommonResponse
import com.torritra.models.common.Request
import com.torritra.models.dorteRex.ExhibitorTagListResponse
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import repository.ExhibitorTagListRepository

class ExhibitorTagListViewModel : ViewModel() {
    @JvmField
    val loading = MutableLiveData<Boolean>()

    @JvmField
    val response = MutableLiveData<CommonResponse<ExhibitorTagListResponse>>()

    @JvmField
    val error = MutableLiveData<Boolean>()

    @JvmField
    val repository = ExhibitorTagListRepository()

    private val disposables = CompositeDisposable()

    fun getTags(request: Request) {
        // observeOn(mainThread) matters because MutableLiveData.value may only be set on the main
        // thread. Each call adds another subscription, and none cancels an earlier one.
        disposables.add(
            repository.getTags(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(CallbackDispatcher(this))
        )
    }

    override fun onCleared() = disposables.clear()
}
