package com.torritra.viewmodels.image

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.common.ui.PreferenceStore
import app.dispatch.CallbackDispatcher
import com.torritra.models.common.CommonResponse
import com.torritra.models.error.Error
import com.torritra.models.image.SignedUrlResponse
import imagerepository.SignedUrlRepository
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.io.File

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

    /** The picture at path is kept for UploadResponseCallback, which uploads it once its signed URL is answered. */
    fun upload(context: Context, path: String) {
        PreferenceStore.getInstance(context).putString("filePath", path)
        PreferenceStore.getInstance(context).putString("contentType", "image/*")
        request(File(path).name, "image/*")
    }

    override fun onCleared() = disposables.clear()
}
