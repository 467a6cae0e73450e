/*
 * Holds one compile-time string constant, inlined wherever it is used.
 */
package dialogs

object DialogTags {
    const val TAG = "SwitchEventDialog"
}
