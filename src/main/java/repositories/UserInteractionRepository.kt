/*
 * Holds the shared ApiClient service and the state type of a user interaction call; this class
 * makes no call itself.
 */
package repositories

import com.torritra.models.common.CommonResponse
import com.torritra.models.userinteraction.UserInteractionResponse
import com.torritra.network.ApiClient
import com.torritra.network.ApiService

class UserInteractionRepository {
    @JvmField
    val apiService: ApiService = ApiClient.api

    sealed class State {
        object Loading : State()
        class Loaded(@JvmField val response: CommonResponse<UserInteractionResponse>) : State()
        class Failed(@JvmField val throwable: Throwable) : State()
    }
}
