package com.torritra.viewmodels.chat

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.torritra.models.common.CommonResponse
import com.torritra.models.common.Request
import com.torritra.models.error.Error
import com.torritra.network.ApiClient
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/** The live chat of a session: changes to its messages (pin, unpin). */
class GroupChatViewModel : ViewModel() {
    val updateMessageResponse = MutableLiveData<CommonResponse<Any>>()
    val updateMessageError = MutableLiveData<Error>()
    private val disposables = CompositeDisposable()

    /** Sends a message change; type is the caller's tag of the change (3: a pinned message's unpin). */
    fun updateMessage(request: Request, type: Int) {
        disposables.add(
            ApiClient.api.updateChatMessage(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    if (it.error != null) updateMessageError.value = it.error else updateMessageResponse.value = it
                }, { updateMessageError.value = Error(null, it.message) })
        )
    }

    override fun onCleared() = disposables.clear()
}
