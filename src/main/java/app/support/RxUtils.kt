package app.support

import android.util.Log
import io.reactivex.Completable
import io.reactivex.disposables.Disposable

object RxUtils {
    /** Runs a fire-and-forget write; a failure is logged. */
    @JvmStatic
    fun subscribe(completable: Completable): Disposable =
        completable.subscribe({}, { Log.w("RxUtils", "write failed", it) })
}
