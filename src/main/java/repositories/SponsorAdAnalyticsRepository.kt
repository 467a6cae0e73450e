package repositories

import com.torritra.models.common.CommonResponse

class SponsorAdAnalyticsRepository {
    sealed class State {
        object Loading : State()
        class Loaded(@JvmField val response: CommonResponse<Any>) : State()
        class Failed(@JvmField val throwable: Throwable) : State()
    }
}
