package repository

import com.torritra.models.common.CommonResponse
import com.torritra.models.feeds.CommentResponse

class GetQnARepository {
    sealed class State {
        object Loading : State()
        class Loaded(@JvmField val response: CommonResponse<CommentResponse>) : State()
        class Data(@JvmField val data: CommentResponse?) : State()
        class Failure(@JvmField val throwable: Throwable) : State()
    }
}
