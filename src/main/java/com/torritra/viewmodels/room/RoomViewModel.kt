/*
 * Lists rooms and joins, leaves and ends a room. Listing, leaving and ending call ApiClient.api
 * through the private call helper; each writes its answer into its own LiveData and any failure
 * into error. Joining goes through JoinRoomRepository and a CallbackDispatcher built on this view
 * model. Every chain delivers on the main thread, and all of them share one CompositeDisposable
 * that onCleared clears.
 */
package com.torritra.viewmodels.room

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.dispatch.CallbackDispatcher
import com.torritra.models.common.CommonResponse
import com.torritra.models.common.Payload
import com.torritra.models.common.Request
import com.torritra.models.error.Error
import com.torritra.models.joinroom.JoinRoomRequest
import com.torritra.models.joinroom.JoinRoomResponse
import com.torritra.models.roomresponse.RoomsItem
import com.torritra.network.ApiClient
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import repository.JoinRoomRepository

class RoomViewModel : ViewModel() {
    @JvmField
    val loading = MutableLiveData<Boolean>()

    @JvmField
    val response = MutableLiveData<CommonResponse<JoinRoomResponse>>()

    @JvmField
    val error = MutableLiveData<Error>()

    /** The last answer received. */
    var data: JoinRoomResponse? = null

    /**
     * Only stores the answer in data; no LiveData is set.
     */
    fun handleResponse(data: JoinRoomResponse) {
        this.data = data
    }

    /** The rooms of a kind (ROOM or LOUNGE). */
    val rooms = MutableLiveData<CommonResponse<List<RoomsItem>>>()

    /** Answers to leaving and to ending the joined room. */
    val leaveRoomResponse = MutableLiveData<CommonResponse<Any>?>()
    val endRoomResponse = MutableLiveData<CommonResponse<Any>?>()

    private val repository = JoinRoomRepository()
    private val disposables = CompositeDisposable()

    /**
     * The type string is sent wrapped in a RoomsItem inside the payload.
     */
    fun getRooms(type: String) = call(ApiClient.api.getRooms(Request(Payload(RoomsItem(type = type))))) { rooms.value = it }

    fun joinRoom(roomId: String) {
        disposables.add(
            repository.joinRoom(Request(Payload(JoinRoomRequest(roomId))))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(CallbackDispatcher(this))
        )
    }

    /**
     * leaveRoom and endRoom send the same JoinRoomRequest shape. They differ only in the endpoint
     * called and the LiveData written.
     */
    fun leaveRoom(roomId: String) = call(ApiClient.api.leaveRoom(Request(Payload(JoinRoomRequest(roomId))))) { leaveRoomResponse.value = it }

    fun endRoom(roomId: String) = call(ApiClient.api.endRoom(Request(Payload(JoinRoomRequest(roomId))))) { endRoomResponse.value = it }

    /**
     * Runs request on io and delivers on the main thread, then calls answer with the response. A
     * failure becomes an Error with a null first argument and the throwable's message.
     */
    private fun <T> call(request: Observable<CommonResponse<T>>, answer: (CommonResponse<T>) -> Unit) {
        disposables.add(
            request.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(answer) { error.value = Error(null, it.message) }
        )
    }

    override fun onCleared() = disposables.clear()
}
