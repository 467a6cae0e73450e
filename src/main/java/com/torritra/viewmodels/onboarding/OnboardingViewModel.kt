/*
 * Loads onboarding options and saves the user's picks through ApiClient. Both calls subscribe on
 * an io() thread and deliver on the main thread, loadOptions into options and save into saved. Any
 * failure of either goes to the shared error as an Error built from its message.
 */
package com.torritra.viewmodels.onboarding

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.torritra.models.common.CommonResponse
import com.torritra.models.common.Payload
import com.torritra.models.common.Request
import com.torritra.models.error.Error
import com.torritra.models.onboarding.OnboardingOptions
import com.torritra.network.ApiClient
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/** Onboarding's choices from the backend, and the user's picks saved there. */
class OnboardingViewModel : ViewModel() {
    @JvmField
    val options = MutableLiveData<CommonResponse<OnboardingOptions>>()

    @JvmField
    val saved = MutableLiveData<CommonResponse<Any>>()

    @JvmField
    val error = MutableLiveData<Error>()

    private val disposables = CompositeDisposable()

    fun loadOptions() {
        // The options request carries an empty map as its payload.
        disposables.add(ApiClient.api.getOnboardingOptions(Request(Payload(emptyMap<String, String>())))
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe({ options.value = it }, { error.value = Error(message = it.message) }))
    }

    /** picks: option ids by choice (industries, lookingFor, interests), and the profile's field values by name (profileFields). */
    fun save(picks: Map<String, Any>) {
        // picks is wrapped as given, so its keys and value shapes are exactly what the backend
        // receives.
        disposables.add(ApiClient.api.saveOnboarding(Request(Payload(picks)))
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe({ saved.value = it }, { error.value = Error(message = it.message) }))
    }

    override fun onCleared() = disposables.clear()
}
