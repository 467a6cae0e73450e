package com.torritra.viewmodels.userinteraction

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.consumers.ViewModelResultConsumer
import com.torritra.models.common.CommonResponse
import com.torritra.models.userinteraction.UserInteractionResponse
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import repositories.UserInteractionRepository

/** The user's interactions (leaving a video, tapping a link) told to the backend; its states reach the LiveData through ViewModelResultConsumer (kind 6). */
class UserInteractionViewModel : ViewModel() {
    @JvmField
    val repository = UserInteractionRepository()

    @JvmField
    val disposables = CompositeDisposable()
    val loading = MutableLiveData<Boolean>()
    @JvmField
    val interactionResponse = MutableLiveData<CommonResponse<UserInteractionResponse>>()
    @JvmField
    val interactionError = MutableLiveData<Throwable>()

    fun handleState(state: UserInteractionRepository.State) {
        when (state) {
            is UserInteractionRepository.State.Loading -> loading.value = true
            is UserInteractionRepository.State.Loaded -> interactionResponse.value = state.response
            is UserInteractionRepository.State.Failed -> interactionError.value = state.throwable
        }
    }

    /** The user tapped a link to url: the backend answers with the page it leads to (browser_url). */
    fun openLink(url: String) {
        disposables.add(repository.apiService.requestUrl(url, "LINK_CLICK").toObservable()
            .map<UserInteractionRepository.State> { UserInteractionRepository.State.Loaded(it) }
            .onErrorReturn { UserInteractionRepository.State.Failed(it) }
            .startWith(UserInteractionRepository.State.Loading)
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(ViewModelResultConsumer(this)))
    }

    override fun onCleared() = disposables.clear()
}
