/*
 * Loads the user's notifications: load sends an empty-map payload to getNotifications and lets the
 * answer extension deliver the result into notifications, with the subscription kept in
 * disposables.
 */
package com.torritra.viewmodels.notification

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.torritra.models.common.CommonResponse
import com.torritra.models.common.Payload
import com.torritra.models.common.Request
import com.torritra.models.notification.NotificationItem
import com.torritra.network.ApiClient
import com.torritra.viewmodels.answer
import io.reactivex.disposables.CompositeDisposable

/** The user's notifications in the event. */
class NotificationViewModel : ViewModel() {
    @JvmField
    val notifications = MutableLiveData<CommonResponse<List<NotificationItem>>>()

    private val disposables = CompositeDisposable()

    fun load() = disposables.answer(ApiClient.api.getNotifications(Request(Payload(emptyMap<String, String>()))), notifications)

    /**
     * Clearing ends a notifications load still in flight when the ViewModel is discarded.
     */
    override fun onCleared() = disposables.clear()
}
