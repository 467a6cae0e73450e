package app.dorterex

/** Told of a booth action (e.g. "BOOKMARK_ADDED") by the booth screen. */
interface EventTracker {
    fun track(event: String)
}
