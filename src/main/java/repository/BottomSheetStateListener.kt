package repository

import com.torritra.models.common.CommonResponse
import com.torritra.network.ApiClient
import com.torritra.network.ApiService

/** The feed post repository: the link preview of a post being written. */
class BottomSheetStateListener {
    @JvmField
    val api: ApiService = ApiClient.api

    sealed class State {
        object Default : State()
        class Loaded(@JvmField val response: CommonResponse<Any>) : State()
        class Failure(@JvmField val throwable: Throwable) : State()
    }
}
