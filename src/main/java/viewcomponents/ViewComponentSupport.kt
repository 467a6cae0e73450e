package viewcomponents

/** Hilt's entry point for building view components from an activity's component; no view is injected here. */
interface ViewComponentSupport {
    interface BuilderEntry
}
