package mappers

import com.torritra.models.common.CommonResponse
import io.reactivex.functions.Function
import repository.BottomSheetStateListener.State

/** A link-preview answer as a feed post state. */
object ResponseMapper : Function<CommonResponse<Any>, State> {
    override fun apply(response: CommonResponse<Any>): State = State.Loaded(response)
}
