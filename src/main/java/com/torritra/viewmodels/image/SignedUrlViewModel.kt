package com.torritra.viewmodels.image

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.dispatch.CallbackDispatcher
import com.torritra.models.common.CommonResponse
import com.torritra.models.error.Error
import com.torritra.models.image.SignedUrlResponse
import imagerepository.SignedUrlRepository
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/** A signed URL to upload a file to; the repository's states reach loading, response and error through CallbackDispatcher (kind 22). */
class SignedUrlViewModel : ViewModel() {
    @JvmField
    val loading = MutableLiveData<Boolean>()

    @JvmField
    val response = MutableLiveData<CommonResponse<SignedUrlResponse>>()

    @JvmField
    val error = MutableLiveData<Error>()

    private val disposables = CompositeDisposable()

    fun request(fileName: String, contentType: String) {
        disposables.add(SignedUrlRepository().signedUrl(fileName, contentType).subscribeOn(Schedulers.io()).subscribe(CallbackDispatcher(this)))
    }

    override fun onCleared() = disposables.clear()
}
