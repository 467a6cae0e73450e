/*
 * Loads and saves the profile fields and loads the briefcase files straight from ApiClient.api.
 * Each call goes through the private from helper, which writes the answer into one LiveData and
 * any failure into error. Because loadFields and save both write fields, the screen sees whichever
 * of the two answers arrives last.
 */
package com.torritra.viewmodels.profile

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.torritra.models.common.CommonResponse
import com.torritra.models.common.Payload
import com.torritra.models.common.Request
import com.torritra.models.error.Error
import com.torritra.models.onboarding.UserProfileFieldsItem
import com.torritra.models.profile.BriefcaseActionRequest
import com.torritra.network.ApiClient
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/** The user's profile fields (loaded, and changed values saved) and their briefcase's files. */
class ProfileViewModel : ViewModel() {
    @JvmField
    val fields = MutableLiveData<CommonResponse<List<UserProfileFieldsItem>>>()

    @JvmField
    val briefcaseFiles = MutableLiveData<CommonResponse<List<BriefcaseActionRequest>>>()

    @JvmField
    val error = MutableLiveData<Error>()

    private val disposables = CompositeDisposable()

    /**
     * The request carries an empty payload map.
     */
    fun loadFields() = fields.from(ApiClient.api.getProfileFields(Request(Payload(emptyMap<String, String>()))))

    /** values: the changed fields' values by name. */
    fun save(values: Map<String, String?>) = fields.from(ApiClient.api.saveProfile(Request(Payload(values))))

    fun loadBriefcase() = briefcaseFiles.from(ApiClient.api.getBriefcaseFiles(Request(Payload(emptyMap<String, String>()))))

    /**
     * Subscribes on io and observes on the main thread, so value and error are both set on the
     * main thread. A failure keeps only the throwable's message, which may be null.
     */
    private fun <T> MutableLiveData<T>.from(call: Observable<T>) {
        disposables.add(call.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe({ value = it }, { error.value = Error(message = it.message) }))
    }

    override fun onCleared() = disposables.clear()
}
