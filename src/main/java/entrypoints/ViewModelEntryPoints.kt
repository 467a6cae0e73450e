package entrypoints

/** Hilt's entry points for the default view-model factories of activities and fragments; the factories here need none. */
interface ViewModelEntryPoints {
    interface ActivityEntry

    interface FragmentEntry
}
