package listeners

/** Told when the user starts (true) and stops (false) scrolling a list. */
fun interface RecyclerViewInteractionListener {
    fun onScrolling(scrolling: Boolean)
}
