/*
 * Holds the shared ApiClient service and three state types of the same shape: Loading, Loaded with
 * an untyped CommonResponse, and Failure. This class makes no call itself. Callers pick the type
 * that matches their request.
 */
package repository

import com.torritra.models.common.CommonResponse
import com.torritra.network.ApiClient
import com.torritra.network.ApiService

/** Posts to contests: an entry (ContestState) or a response to a topic (ResponseState). */
class CreateContestRepository {
    @JvmField
    val apiService: ApiService = ApiClient.api

    sealed class State {
        object Loading : State()
        class Loaded(@JvmField val response: CommonResponse<Any>) : State()
        class Failure(@JvmField val throwable: Throwable) : State()
    }

    /**
     * States of posting a response to a topic.
     */
    sealed class ResponseState {
        object Loading : ResponseState()
        class Loaded(@JvmField val response: CommonResponse<Any>) : ResponseState()
        class Failure(@JvmField val throwable: Throwable) : ResponseState()
    }

    /**
     * States of posting a contest entry.
     */
    sealed class ContestState {
        object Loading : ContestState()
        class Loaded(@JvmField val response: CommonResponse<Any>) : ContestState()
        class Failure(@JvmField val throwable: Throwable) : ContestState()
    }
}
