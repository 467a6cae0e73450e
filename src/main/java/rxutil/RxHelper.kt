package rxutil

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

object RxHelper {
    /** Keeps the subscription until the bag is cleared. */
    @JvmStatic
    fun addTo(disposable: Disposable, disposables: CompositeDisposable): Disposable {
        disposables.add(disposable)
        return disposable
    }
}
