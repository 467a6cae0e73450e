package mappers

import io.reactivex.functions.Function
import repository.BottomSheetStateListener.State

/** A failed link-preview call as a feed post state. */
object ResponseHandler : Function<Throwable, State> {
    override fun apply(throwable: Throwable): State = State.Failure(throwable)
}
