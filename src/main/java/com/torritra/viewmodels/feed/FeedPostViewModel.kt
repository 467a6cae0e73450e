package com.torritra.viewmodels.feed

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import io.reactivex.disposables.CompositeDisposable
import repository.BottomSheetStateListener

class FeedPostViewModel : ViewModel() {
    @JvmField
    val repository = BottomSheetStateListener()

    @JvmField
    val disposables = CompositeDisposable()

    @JvmField
    val urlPreview = MutableLiveData<BottomSheetStateListener.State>()

    override fun onCleared() {
        disposables.clear()
    }
}
