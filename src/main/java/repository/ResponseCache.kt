package repository

import io.reactivex.Completable

/** The last answer of a request, kept for the screens while the app runs. */
class ResponseCache<T> {
    @Volatile
    var cached: T? = null
        private set

    fun insert(data: T): Completable = Completable.fromAction { cached = data }

    fun clear() {
        cached = null
    }
}
